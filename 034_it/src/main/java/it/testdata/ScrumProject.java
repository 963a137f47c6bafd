/*
 * Creates a Scrum project with key SCRUM, owned by the admin user, and fills it with three tasks.
 */
package it.testdata;

import com.atlassian.jira.project.Project;
import com.atlassian.jpo.env.test.utils.ProjectDefinition;
import com.atlassian.jpo.env.test.utils.WiredTestUtils;
import com.atlassian.jpo.env.test.utils.tools.IssueType;

public class ScrumProject implements ProjectDefinition {

    @Override
    public Project instantiate(WiredTestUtils utils) throws Exception
    {
        // Unlike the other definitions, the owner is taken from the admin user rather than the
        // logged-in user. The tasks below are also created as that user.
        final Project project = utils.getProjectUtils().createScrumProject(utils.getUserUtils().getAdminUser(), "scrum", "SCRUM");
        utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
        utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
        utils.getIssueUtils().createIssue(project, utils.getUserUtils().getAdminUser(), IssueType.TASK);
        return project;
    }

}
