/*
 * Exercises an issue bridge against an in-memory host. Each test begins with a freshly reset host
 * that holds one user, one project and an issue made through the bridge's validate-then-create
 * path. The host is reset again after each test, so no state carries over between tests. The tests
 * cover an assignment that succeeds and is read back by key, a refused assignment that surfaces as
 * IssueAssignmentException with an assignee error, and update validation that reports a
 * fixVersions error.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IssueServiceBridge64Test
{
    private final IssueServiceBridge bridge = new IssueServiceBridge64(new IssueService(), new PermissionManager());
    private ApplicationUser reporter;
    private MutableIssue issue;

    @Before
    public void createIssue()
    {
        final InMemoryHost host = InMemoryHost.reset();
        reporter = host.addUser(new ApplicationUser("ann", "Ann", "ann@example.com"));
        final Project project = new Project(host.nextId(), "PLAN", "Plan");
        host.projects.put(project.getId(), project);
        // Validation runs first and its result is handed to create; the new issue is kept for the
        // tests.
        issue = bridge.create(reporter, bridge.validateCreate(reporter,
                bridge.newIssueInputParameters().setProjectId(project.getId()).setIssueTypeId("1").setSummary("Plan the work"))).getIssue();
    }

    @After
    public void resetHost()
    {
        InMemoryHost.reset();
    }

    @Test
    public void assignsAnIssueInTheHost() throws Exception
    {
        bridge.setAssignee(reporter, issue.getId(), "ann");
        // Relies on the issue made in setup being the first one in PLAN since the reset, so its
        // key is PLAN-1.
        assertEquals(reporter, bridge.getIssue(reporter, "PLAN-1").getIssue().getAssignee());
    }

    @Test
    public void turnsRefusedAssignmentIntoAnException()
    {
        try
        {
            bridge.setAssignee(reporter, issue.getId(), "nobody");
            fail("assigning to an unknown user must fail");
        }
        catch (final IssueAssignmentException e)
        {
            assertTrue(e.getErrorCollection().getErrors().containsKey("assignee"));
        }
    }

    @Test
    public void needsResolvePermissionToSetFixVersions()
    {
        final IssueService.UpdateValidationResult result = bridge.validateUpdate(reporter, issue.getId(),
                bridge.newIssueInputParameters().setFixVersionIds());
        assertTrue(result.getErrorCollection().getErrors().containsKey("fixVersions"));
    }
}
