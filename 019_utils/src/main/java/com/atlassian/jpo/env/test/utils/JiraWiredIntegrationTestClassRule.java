/*
 * Wraps a whole test class run in shared Jira setup and teardown. In order it creates the
 * non-admin user, turns off the Agile license check, logs in as admin, creates the declared
 * projects, runs the @WiredBeforeClass methods and then the class's tests. Nested finally blocks
 * reverse those steps, logging failures in the after-class methods and the user deletion so that
 * the later cleanup still runs. It also keeps a key-value store on the rule instance for tests in
 * the class to share values.
 */
package com.atlassian.jpo.env.test.utils;

import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.jpo.env.test.utils.annotations.WiredAfterClass;
import com.atlassian.jpo.env.test.utils.annotations.WiredBeforeClass;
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
import com.google.common.collect.Maps;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.springframework.context.ApplicationContext;

public class JiraWiredIntegrationTestClassRule extends BaseJiraWiredIntegrationTestRule implements WiredIntegrationTestClassRule
{
    /**
     * A plain HashMap that lives as long as the rule instance. apply never clears it, so values
     * stay across runs that reuse the same rule.
     */
    private final Map<String, Object> keyValueStore = Maps.newHashMap();
    private static final Log LOGGER = Log.with(JiraWiredIntegrationTestClassRule.class);

    JiraWiredIntegrationTestClassRule(final ApplicationContext springContext, final JiraVersionAccessor jiraVersionAccessor,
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
                                      final TeamManagementAvailabilityChecker teamManagementAvailabilityChecker
    )
    {
        super(springContext,
                jiraVersionAccessor,
                agileLicenseBridgeProxy,
                loginServiceBridgeProxy,
                agileProjectServiceBridgeProxy,
                projectServiceBridgeProxy,
                versionManagerBridgeProxy,
                userServiceBridgeProxy,
                issueServiceBridgeProxy,
                searchServiceBridgeProxy,
                agileCustomFieldsServiceBridgeProxy,
                customFieldHelperBridgeProxy,
                teamManagementAvailabilityChecker);
    }

    @Override
    public Statement apply(final Statement base, final Description description)
    {
        return new Statement()
        {
            @Override
            public void evaluate() throws Throwable
            {
                Projects projects = description.getAnnotation(Projects.class);
                // The test class is loaded by name through this rule's class loader, so the test
                // class has to be visible to that loader. The Projects annotation, by contrast,
                // comes from the description.
                Class<?> testClass = getClass().getClassLoader().loadClass(description.getClassName());
                final List<Method> beforeMethods = getMethods(testClass, WiredBeforeClass.class);
                final List<Method> afterMethods = getMethods(testClass, WiredAfterClass.class);

                try
                {
                    // User creation sits inside the outer try, so if it throws, the outer finally
                    // still attempts the deletion and logs any failure.
                    getUserUtils().createUser(User.NON_ADMIN);

                    try
                    {
                        // Disabled before the projects and before-class methods run, and
                        // re-enabled in the inner finally.
                        disableAgileLicenseCheck();

                        // Admin login comes before setUpProjects so the projects are created as
                        // admin. runMethods then logs in again for each method through loginFor.
                        getLoginManager().loginAsAdmin();
                        setUpProjects(projects);

                        // The absent instance means each @WiredBeforeClass method is invoked with
                        // a null target, so these methods need to be static.
                        runMethods(beforeMethods, Optional.<Object>absent());

                        base.evaluate();
                    }
                    finally
                    {
                        try
                        {
                            // Failures in the after-class methods are logged and printed but not
                            // rethrown, so admin login, project deletion and re-enabling the
                            // license check still run.
                            runMethods(afterMethods, Optional.<Object>absent());
                        }
                        catch (Exception ex)
                        {
                            LOGGER.errorDebug(ex, "Exception during @WiredAfterClass method");
                            ex.printStackTrace();
                        }

                        // ensure we are logged in as an admin to be able to delete the projects
                        getLoginManager().loginAsAdmin();
                        // If deletion throws, enableAgileLicenseCheck below is not reached, but
                        // the outer finally still deletes the non-admin user.
                        deleteProjects();

                        enableAgileLicenseCheck();
                    }
                }
                finally
                {
                    try
                    {
                        getUserUtils().deleteUser(User.NON_ADMIN);
                    }
                    catch (Exception ex)
                    {
                        LOGGER.errorDebug(ex, "Failed to delete NON_ADMIN user.");
                    }
                }
            }

        };
    }

    /**
     * Agile availability is re-read on each call, and the license proxy is touched only when Agile
     * is present.
     */
    protected void disableAgileLicenseCheck() throws Exception
    {
        if (getAgileAvailabilityService().isAgileAvailable())
        {
            getAgileLicenseBridgeProxy().get().setCheckEnabled(false);
        }
    }

    /**
     * Mirrors disableAgileLicenseCheck and uses the same availability guard.
     */
    protected void enableAgileLicenseCheck() throws Exception
    {
        if (getAgileAvailabilityService().isAgileAvailable())
        {
            getAgileLicenseBridgeProxy().get().setCheckEnabled(true);
        }
    }

    @Override
    public <T> void store(final String key, final T value)
    {
        // A second store under the same key replaces the earlier value.
        keyValueStore.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(final String key)
    {
        // Returns null for a key that was never stored. The unchecked cast means a mismatched T
        // fails with ClassCastException only at the caller's assignment.
        return (T) keyValueStore.get(key);
    }

}
