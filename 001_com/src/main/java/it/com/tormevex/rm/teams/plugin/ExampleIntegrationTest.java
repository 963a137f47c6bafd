/*
 * Integration test run inside the plugin container by AtlassianPluginsTestRunner, using a method
 * rule and a class rule from WiredTestRuleFactory. Each test's annotations declare its login user,
 * Agile requirement and ProjectDefinition classes. Each test then looks projects up through
 * wiredIntegrationTestRule.getProject, keyed by definition class. Two nested ProjectDefinitions
 * build projects through WiredTestUtils: a standard project with three tasks and two versions, and
 * a Scrum project with one commented task.
 */
package it.com.tormevex.rm.teams.plugin;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.project.Project;
import com.atlassian.jpo.env.test.utils.ProjectDefinition;
import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestClassRule;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestMethodRule;
import com.atlassian.jpo.env.test.utils.WiredTestRuleFactory;
import com.atlassian.jpo.env.test.utils.WiredTestUtils;
import com.atlassian.jpo.env.test.utils.annotations.AgileRequirements;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.jpo.env.test.utils.tools.IssueInputCallback;
import com.atlassian.jpo.env.test.utils.tools.IssueType;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith (AtlassianPluginsTestRunner.class)
public class ExampleIntegrationTest
{
    //create the test rules
    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    // The class-level rule must be a public static field for JUnit's @ClassRule, while the @Rule
    // above is a public instance field.
    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    @Test
    @Login (user = User.NON_ADMIN)
    @Projects (ExampleProjectDefinitionA.class)
    public void test() throws Exception
    {
        // The lookup key is the same definition class listed in @Projects; the test only prints
        // the result and asserts nothing.
        System.out.println("Test project: " + wiredIntegrationTestRule.getProject(ExampleProjectDefinitionA.class));
    }

    // Unlike test(), this sets no @Login and requires Agile installed; definition B creates a
    // Scrum project.
    @Test
    @AgileRequirements (installed = true)
    @Projects ({ExampleProjectDefinitionA.class, ExampleProjectDefinitionB.class})
    public void testMultipleProjects() throws Exception
    {
        System.out.println("Test project A: " + wiredIntegrationTestRule.getProject(ExampleProjectDefinitionA.class));
        System.out.println("Test project B: " + wiredIntegrationTestRule.getProject(ExampleProjectDefinitionB.class));
    }

    /**
     * Standard project with three issues and two versions
     */
    private static class ExampleProjectDefinitionA implements ProjectDefinition
    {

        /**
         * The project and all three tasks are created as the admin user returned by getUserUtils.
         */
        @Override
        public Project instantiate(final WiredTestUtils utils) throws Exception
        {
            //create project
            final Project project = utils.getProjectUtils().
                    createStandardProject(utils.getUserUtils().getAdminUser(), "Example Project A", "PA");

            //add some issues to it
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);

            //add some versions
            utils.getVersionUtils().createVersionInProject("V1", project);
            // Versions V1 and V2 are added after the issues, and none of the tasks is given a
            // version here.
            utils.getVersionUtils().createVersionInProject("V2", project);

            return project;
        }
    }

    /**
     * Scrum project with one commented issue
     */
    private static class ExampleProjectDefinitionB implements ProjectDefinition
    {

        @Override
        public Project instantiate(final WiredTestUtils utils) throws Exception
        {
            //create project
            final Project project = utils.getProjectUtils().
                    createScrumProject(utils.getUserUtils().getAdminUser(), "Example Project B", "PB");

            // This overload also takes 10L, passed through as is, and an IssueInputCallback whose
            // apply receives the IssueInputParameters; here it only sets a comment.
            utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(),
                    IssueType.TASK, 10L, new IssueInputCallback()
            {
                @Override
                public void apply(final IssueInputParameters inputParameters)
                {
                    inputParameters.setComment("A very insightful comment.");
                }
            });

            return project;
        }
    }
}
