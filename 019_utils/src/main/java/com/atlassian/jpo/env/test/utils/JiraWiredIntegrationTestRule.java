/*
 * Wraps each test in a JUnit Statement that skips the test unless its requirements are met, then
 * logs in as admin, creates the projects named by the test's Projects annotation, runs the test
 * instance's WiredBefore methods and logs in again as the user chosen for the test before running
 * it. Cleanup sits in a finally block, so it runs whether setup or the test fails: WiredAfter
 * methods run, and any Exception they throw is logged and printed rather than rethrown. It then
 * logs in as admin again and deletes the projects.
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
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Assume;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.springframework.context.ApplicationContext;

/**
 * A simple test rule to handle logging in prior to running any real test cases.
 *
 * @param <T> The type of the test that uses this test rule.
 */
public class JiraWiredIntegrationTestRule<T> extends BaseJiraWiredIntegrationTestRule<T> {
    private static final Log LOGGER = Log.with(JiraWiredIntegrationTestRule.class);

    /**
     * Package-private, so only code in this package can build the rule; every collaborator is
     * passed straight to the base class unchanged.
     */
    JiraWiredIntegrationTestRule(
            final T testInstance,
            final ApplicationContext springContext,
            final JiraVersionAccessor jiraVersionAccessor,
            final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy,
            final LoginServiceBridgeProxy loginServiceBridgeProxy,
            final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
            final ProjectServiceBridgeProxy projectServiceBridgeProxy,
            final UserServiceBridgeProxy userServiceBridgeProxy,
            final IssueServiceBridgeProxy issueServiceBridgeProxy,
            final SearchServiceBridgeProxy searchServiceBridgeProxy,
            final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
            final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy
    ) {
        super(
                testInstance,
                springContext,
                jiraVersionAccessor,
                agileLicenseBridgeProxy,
                loginServiceBridgeProxy,
                agileProjectServiceBridgeProxy,
                projectServiceBridgeProxy,
                userServiceBridgeProxy,
                issueServiceBridgeProxy,
                searchServiceBridgeProxy,
                agileCustomFieldsServiceBridgeProxy,
                customFieldHelperBridgeProxy
        );
    }

    @Override
    public Statement apply(final Statement base, final Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // A false result makes JUnit report the test as skipped rather than failed, and
                // because this comes before the try, no login, setup or cleanup happens for a
                // skipped test.
                Assume.assumeTrue(areRequirementsMet(description));

                final Projects projects = description.getAnnotation(Projects.class);

                // Both lists are looked up before the try, so an error here happens before any
                // project is created and the cleanup in finally is not run.
                List<Method> wiredBeforeMethods = getMethods(getTestInstance().getClass(), WiredBefore.class);
                List<Method> wiredAfterMethods = getMethods(getTestInstance().getClass(), WiredAfter.class);

                try {
                    // login for the test setup - gives us permissions to create the projects
                    getLoginManager().loginAsAdmin();
                    setUpProjects(projects);

                    // any project and user level setup should have been performed now
                    runMethods(wiredBeforeMethods);

                    // login again as the correct user for running the test
                    getLoginManager().loginFor(description);

                    // Any Throwable from the test still passes through the finally cleanup before
                    // it propagates.
                    base.evaluate();
                } finally {
                    // Catching here stops a failing WiredAfter method from skipping the admin
                    // login and project deletion below; only Exception is caught, so an Error
                    // escapes and skips them.
                    try {
                        runMethods(wiredAfterMethods);
                    } catch (Exception ex) {
                        LOGGER.errorDebug(ex, "Exception during @WiredAfter method");
                        ex.printStackTrace();
                    }

                    // Deletion runs under the admin login, the same one used to create the
                    // projects, not under the login the test ran with.
                    getLoginManager().loginAsAdmin();
                    deleteProjects();
                }
            }
        };
    }
}
