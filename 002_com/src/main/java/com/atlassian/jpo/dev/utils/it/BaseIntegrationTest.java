/*
 * Base class for Jira integration tests that handles users, logins, Agile-dependent skipping and
 * temporary projects around each test. JUnit applies two rules to each test method: one logs in
 * the user named by the method's Login annotation, and the other skips the method when its
 * AgileRequirements do not match the current Agile state. withProject and withProjects create
 * projects as admin with the Agile licence check off, and run the test body as the test's user. In
 * a finally block they switch back to admin, delete what was created and turn the check back on.
 */
package com.atlassian.jpo.dev.utils.it;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jpo.agile.api.availability.AgileAvailabilityService;
import com.atlassian.jpo.agile.api.availability.DefaultAgileAvailabilityService;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridge;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.dev.utils.it.jirautils.IssueUtils;
import com.atlassian.jpo.dev.utils.it.jirautils.ProjectUtils;
import com.atlassian.jpo.dev.utils.it.jirautils.UserUtils;
import com.atlassian.jpo.dev.utils.it.jirautils.VersionUtils;
import com.atlassian.jpo.dev.utils.it.login.User;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.google.common.collect.Lists;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public abstract class BaseIntegrationTest {

    /**
     * Every licence call in this class, in both the enable and disable helpers and in the rule,
     * first checks this service and only touches the licence proxy when Agile is available.
     */
    private final AgileAvailabilityService agileAvailabilityService;
    private final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy;
    /**
     * Holds the user chosen for the current test, so loginAsTestUser in withProject depends on
     * testWatcher having run first.
     */
    private final LoginManager loginManager;

    protected final ProjectUtils projectUtils;
    protected final UserUtils userUtils;
    protected final IssueUtils issueUtils;
    protected final VersionUtils versionUtils;

    @Rule
    public TestRule testWatcher = new TestWatcher() {
        @Override
        protected void starting(Description testDescription) {
            loginManager.configureUsersForTest(testDescription);
        }
    };

    @Rule
    public TestRule agileAwareRule = new AgileAwareTestRule();

    public BaseIntegrationTest() {
        // Every collaborator comes from ComponentAccessor, so Jira's component container must be
        // running when the test class is instantiated.
        agileAvailabilityService = new DefaultAgileAvailabilityService(ComponentAccessor.getPluginAccessor());
        agileLicenseBridgeProxy = (AgileLicenseServiceBridgeProxy) ComponentAccessor.getOSGiComponentInstanceOfType(AgileLicenseServiceBridgeProxy.class);

        loginManager = new LoginManager(ComponentAccessor.getUserManager(),
                ComponentAccessor.getOSGiComponentInstanceOfType(LoginServiceBridgeProxy.class),
                ComponentAccessor.getJiraAuthenticationContext());
        projectUtils = new ProjectUtils(
                ComponentAccessor.getOSGiComponentInstanceOfType(AgileProjectServiceBridgeProxy.class),
                ComponentAccessor.getOSGiComponentInstanceOfType(ProjectServiceBridgeProxy.class),
                ComponentAccessor.getComponent(ProjectService.class));
        userUtils = new UserUtils(
                ComponentAccessor.getOSGiComponentInstanceOfType(UserServiceBridgeProxy.class),
                ComponentAccessor.getUserManager());
        issueUtils = new IssueUtils(ComponentAccessor.getIssueService(),
                ComponentAccessor.getOSGiComponentInstanceOfType(IssueServiceBridgeProxy.class));
        versionUtils = new VersionUtils(ComponentAccessor.getVersionManager());

    }

    /**
     * Creates the non-admin user before each test; tearDown removes it again after the test.
     */
    @Before
    public void setUp() throws Exception {
        userUtils.createUser(User.NON_ADMIN);
    }

    @After
    public void tearDown() {
        userUtils.deleteUser(User.NON_ADMIN);
    }

    /**
     * Only the test body runs as the test's user. If instantiate throws, project stays null, so
     * cleanup skips the deletion but still restores the admin login and the licence check.
     */
    public void withProject(ProjectDefinition projectDefinition, TestWithProject test) throws Exception {
        Project project = null;
        try {
            // Disable agile licence check for setup
            disableAgileLicenseCheck();
            // Run setup as admin
            loginManager.loginAsAdmin();
            // Create project
            project = projectDefinition.instantiate();
            // Run test as the user defined by the test
            loginManager.loginAsTestUser();
            test.runWith(project);
        } finally {
            // Cleanup needs admin rights, so it switches back however the test ended. The check is
            // then set to enabled unconditionally, not restored to a saved value.
            loginManager.loginAsAdmin();
            if (project != null) {
                projectUtils.deleteProject(project, userUtils.getAdminUser());
            }
            enableAgileLicenseCheck();
        }
    }

    /**
     * Same flow as withProject, for several projects. Projects are added to the list as they are
     * created, so the finally block deletes those already created if setup throws partway.
     */
    public void withProjects(List<ProjectDefinition> projectDefinitions, TestWithProjects test) throws Exception {
        // instantiateProjects fills this list in place, so the finally block deletes exactly the
        // projects created so far. An empty definitions list runs the test with an empty list.
        List<Project> projects = Lists.newArrayList();
        try {
            // Disable agile licence check for setup
            disableAgileLicenseCheck();
            // Run setup as admin
            loginManager.loginAsAdmin();
            // Create projects
            instantiateProjects(projectDefinitions, projects);
            // Run test as the user defined by the test
            loginManager.loginAsTestUser();
            test.runWith(projects);
        } finally {
            loginManager.loginAsAdmin();
            deleteProjects(projects);
            enableAgileLicenseCheck();
        }
    }

    /**
     * Creates projects in list order, adding each to the given list. The first definition that
     * throws ends the loop.
     */
    private void instantiateProjects(List<ProjectDefinition> projectDefinitions, List<Project> projects) throws Exception{
        for (ProjectDefinition projectDefinition : projectDefinitions) {
            projects.add(projectDefinition.instantiate());
        }
    }

    /**
     * Deletes the projects in creation order as admin. A project that fails delete validation is
     * left in place, and the loop continues.
     */
    private void deleteProjects(List<Project> projects) {
        for(Project project : projects) {
            projectUtils.deleteProject(project, userUtils.getAdminUser());
        }
    }

    private void disableAgileLicenseCheck() throws Exception {
        // Does nothing when Agile is not available, and the proxy is never reached.
        // enableAgileLicenseCheck behaves the same way.
        if (agileAvailabilityService.isAgileAvailable()) {
            ((AgileLicenseServiceBridge) agileLicenseBridgeProxy.get()).setCheckEnabled(false);
        }
    }

    private void enableAgileLicenseCheck() throws Exception {
        if (agileAvailabilityService.isAgileAvailable()) {
            ((AgileLicenseServiceBridge) agileLicenseBridgeProxy.get()).setCheckEnabled(true);
        }
    }

    /**
     * Decides for each test method whether it runs. Methods without AgileRequirements always run.
     */
    private class AgileAwareTestRule implements TestRule {
        @Override
        public Statement apply(final Statement base, final Description description) {
            return new Statement() {
                @Override
                public void evaluate() throws Throwable {
                    AgileRequirements agileRequirements = description.getAnnotation(AgileRequirements.class);
                    if (agileRequirements == null || isAgileRequirementMet(agileRequirements)) {
                        base.evaluate();
                    }
                }

                private boolean isAgileRequirementMet(AgileRequirements agileRequirements) throws Exception {
                    // The licence state is compared only when Agile is available, so licensed is
                    // ignored otherwise. For example, installed=false and licensed=true with Agile
                    // absent gives true and true, so the test runs. installed=true and
                    // licensed=false with Agile present and licensed gives true and false, so the
                    // test is skipped.
                    boolean installedRequirementMet = (agileRequirements.installed() == agileAvailabilityService.isAgileAvailable());
                    boolean licensedRequirementMet = true;
                    if (agileAvailabilityService.isAgileAvailable()) {
                        licensedRequirementMet = (agileRequirements.licensed() == ((AgileLicenseServiceBridge) agileLicenseBridgeProxy.get()).isLicensed());
                    }
                    return installedRequirementMet && licensedRequirementMet;
                }
            };
        }
    }
}
