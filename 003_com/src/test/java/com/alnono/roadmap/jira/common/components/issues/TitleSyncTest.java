package com.alnono.roadmap.jira.common.components.issues;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.jira.common.components.issues.sync.tasks.TitleSyncTask;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * A host issue's title change reaches the work item linked with it.
 */
public class TitleSyncTest {

    @After
    public void resetHost() {
        InMemoryHost.reset();
    }

    @Test
    public void changedIssueTitleBecomesWorkItemTitle() throws Exception {
        InMemoryHost host = InMemoryHost.reset();
        ApplicationUser ann = host.addUser(new ApplicationUser("ann", "Ann", "ann@example.com"));
        Project project = new Project(host.nextId(), "PLAN", "Plan");
        host.projects.put(project.getId(), project);
        IssueService issueService = new IssueService();
        MutableIssue issue = issueService.create(ann, issueService.validateCreate(ann, issueService
                .newIssueInputParameters().setProjectId(project.getId()).setIssueTypeId("1")
                .setSummary("Plan the work"))).getIssue();
        String oldTitle = issue.getSummary();
        MutableIssue updated = issueService.update(ann, issueService.validateUpdate(ann, issue.getId(),
                issueService.newIssueInputParameters().setSummary("Plan the release"))).getIssue();

        IssueFieldChanges changes = new IssueFieldChanges(new SyncableFields(new AgileCustomFieldsServiceBridgeProxy() {
            @Override
            public AgileCustomFieldServiceBridge get() throws AgileNotAvailableException {
                throw new AgileNotAvailableException(new Exception("no agile add-on"));
            }
        }));
        changes.add(new IssueFieldChange("summary", oldTitle, updated.getSummary()));
        IWorkItem workItem = mock(IWorkItem.class);
        when(workItem.getTitle()).thenReturn(oldTitle);

        assertTrue(changes.hasRelevantChanges());
        assertTrue(new TitleSyncTask(changes.forSummary().get().getNewValue()).apply(workItem));
        verify(workItem).setTitle("Plan the release");
    }
}
