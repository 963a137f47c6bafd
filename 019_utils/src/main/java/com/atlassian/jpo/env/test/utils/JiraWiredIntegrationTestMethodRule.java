/*
 * Wraps each JUnit test method in a statement that checks the method's requirements, prepares
 * projects and runs @WiredBefore methods while logged in as admin, then logs in as the user chosen
 * for that method and runs the test. Afterwards, whatever the test's outcome, it runs @WiredAfter
 * methods, logs back in as admin and deletes the projects. The setup, login and cleanup helpers
 * are inherited from the base rule, which receives the Spring context and bridge proxies passed to
 * the constructor.
 */
package com.atlassian.jpo.env.test.utils;

import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.jpo.env.test.utils.annotations.WiredAfter;
import com.atlassian.jpo.env.test.utils.annotations.WiredBefore;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.version.VersionManagerBridgeProxy;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Assume;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;
import org.springframework.context.ApplicationContext;

/**
 * Instances are built on each call to JiraWiredIntegrationTestRuleFactory.createMethodRule, which
 * supplies every constructor argument.
 */
public class JiraWiredIntegrationTestMethodRule extends BaseJiraWiredIntegrationTestRule
        implements WiredIntegrationTestMethodRule {
    private static final Log LOGGER = Log.with(JiraWiredIntegrationTestMethodRule.class);

    /**
     * Package-private, so code outside this package obtains rules through the factory; all
     * arguments go straight to the base rule.
     */
    JiraWiredIntegrationTestMethodRule(final ApplicationContext springContext,
                                       final JiraVersionAccessor jiraVersionAccessor,
                                       final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy,
                                       final LoginServiceBridgeProxy loginServiceBridgeProxy,
                                       final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
                                       final ProjectServiceBridgeProxy projectServiceBridgeProxy,
                                       final VersionManagerBridgeProxy versionManagerBridgeProxy,
                                       final UserServiceBridgeProxy userServiceBridgeProxy,
                                       final IssueServiceBridgeProxy issueServiceBridgeProxy,
                                       final SearchServiceBridgeProxy searchServiceBridgeProxy,
                                       final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
                                       final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy,
                                       final TeamManagementAvailabilityChecker teamManagementAvailabilityChecker) {
        super(springContext, jiraVersionAccessor, agileLicenseBridgeProxy, loginServiceBridgeProxy,
                agileProjectServiceBridgeProxy, projectServiceBridgeProxy, versionManagerBridgeProxy,
                userServiceBridgeProxy, issueServiceBridgeProxy, searchServiceBridgeProxy,
                agileCustomFieldsServiceBridgeProxy, customFieldHelperBridgeProxy, teamManagementAvailabilityChecker);
    }

    /**
     * Calling apply does no work; everything is deferred to evaluate, so JUnit can run the
     * returned statement later within its rule chain.
     */
    public Statement apply(final Statement statement, final FrameworkMethod frameworkMethod, final Object instance) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // This check sits before the try block: if the requirements are not met, the
                // assumption failure marks the test as skipped, and neither the @WiredAfter
                // methods nor project deletion run, since nothing was set up.
                Assume.assumeTrue(areRequirementsMet(frameworkMethod.getMethod()));
                // FrameworkMethod.getAnnotation returns null when the test method has no @Projects
                // annotation, and that null is passed unchanged to setUpProjects.
                Projects projects = frameworkMethod.getAnnotation(Projects.class);
                // Annotated methods are looked up on the test instance's runtime class and later
                // invoked on that same instance.
                List<Method> beforeMethods = getMethods(instance.getClass(), WiredBefore.class);
                List<Method> afterMethods = getMethods(instance.getClass(), WiredAfter.class);
                try {
                    // The admin login must come first so that project setup and @WiredBefore
                    // methods run with admin rights; the switch to the test user happens only
                    // after setup.
                    getLoginManager().loginAsAdmin(); // prepare projects etc, as ADMIN
                    setUpProjects(projects);
                    // some custom data setup (project versions perhaps)
                    runMethods(beforeMethods, Optional.of(instance));

                    // Run as test user
                    getLoginManager().loginFor(frameworkMethod.getMethod());
                    // Runs the test method itself, and any rules nested inside this one, as the
                    // user just logged in.
                    statement.evaluate();
                } finally {
                    // Failures from @WiredAfter methods are logged and swallowed so that project
                    // deletion below still runs; only Exception is caught, so an Error would skip
                    // the rest of the cleanup.
                    try {
                        runMethods(afterMethods, Optional.of(instance));
                    } catch (Exception ex) {
                        LOGGER.errorDebug(ex, "Exception during @WiredAfter method");
                        ex.printStackTrace();
                    }
                    // The test may have left a different user logged in, so admin is restored
                    // before the projects are deleted.
                    getLoginManager().loginAsAdmin(); // clean up projects etc, as ADMIN
                    deleteProjects();
                }
            }
        };
    }
}
