/*
 * Shared base for the Lucene extension link-data tests. Subclasses pass the injected components up
 * through the constructor and read the package-private fields directly. They call createWorklog to
 * log time on issues they create. Each subclass names one of the two nested project definitions in
 * its @Projects annotation to get either a scrum or a standard project.
 */
package it.lucene;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.worklog.WorklogInputParameters;
import com.atlassian.jira.bc.issue.worklog.WorklogInputParametersImpl;
import com.atlassian.jira.bc.issue.worklog.WorklogResult;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.issue.worklog.Worklog;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.env.test.utils.ProjectDefinition;
import com.atlassian.jpo.env.test.utils.WiredTestUtils;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Date;

/**
 * Abstract and without test methods; subclasses add their own JUnit rules and tests.
 */
public abstract class BaseLuceneExtensionLinkDataTest {

    final IssueServiceBridgeProxy issueServiceBridgeVersionProxy;
    final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;
    final CustomFields customFields;
    final IssueTypeManager issueTypeManager;
    final JiraAuthenticationContext authenticationContext;
    final IssueService issueService;
    final IssueIndexManager issueIndexManager;
    final WorklogService worklogService;
    final WorkItemExtension workItemExtension;

    public BaseLuceneExtensionLinkDataTest(IssueServiceBridgeProxy issueServiceBridgeVersionProxy, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, CustomFields customFields, IssueTypeManager issueTypeManager, JiraAuthenticationContext authenticationContext, IssueService issueService, IssueIndexManager issueIndexManager, WorklogService worklogService, WorkItemExtension workItemExtension) {
        this.issueServiceBridgeVersionProxy = issueServiceBridgeVersionProxy;
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
        this.customFields = customFields;
        this.issueTypeManager = issueTypeManager;
        this.authenticationContext = authenticationContext;
        this.issueService = issueService;
        this.issueIndexManager = issueIndexManager;
        this.worklogService = worklogService;
        this.workItemExtension = workItemExtension;
    }

    /**
     * Logs time on the issue as the context's current user, with a start date of now. The method
     * validates first and then passes that validation result to
     * createAndAutoAdjustRemainingEstimate, so the issue's remaining estimate is reduced by the
     * time logged. timeString uses Jira duration syntax such as "2h" or "4h". Passing true asks
     * Jira to dispatch the worklog event.
     */
    Worklog createWorklog(Issue issue, String timeString) {
        JiraServiceContext jiraServiceContext = new JiraServiceContextImpl(authenticationContext.getUser());
        WorklogInputParameters worklogInputParameters = WorklogInputParametersImpl
                .issue(issue)
                .timeSpent(timeString)
                .startDate(new Date())
                .build();

        WorklogResult createValidationResult = worklogService.validateCreate(jiraServiceContext, worklogInputParameters);

        return worklogService.createAndAutoAdjustRemainingEstimate(jiraServiceContext, createValidationResult, true);
    }

    /**
     * Scrum project definition used by the epic/story test. It is created as the admin user, with
     * the key LETPDS passed for both string arguments.
     */
    protected static class LuceneExtensionTestProjectDefinitionScrum implements ProjectDefinition {
        private static final String PROJECT_KEY = "LETPDS";

        @Override
        public Project instantiate(WiredTestUtils wiredTestUtils) throws Exception {
            return wiredTestUtils.getProjectUtils().createScrumProject(wiredTestUtils.getUserUtils().getAdminUser(),
                    PROJECT_KEY, PROJECT_KEY);
        }
    }

    /**
     * Standard (non-agile) project with its own key LETPD, so it cannot collide with the scrum
     * project above.
     */
    protected static class LuceneExtensionTestProjectDefinition implements ProjectDefinition {
        private static final String PROJECT_KEY = "LETPD";

        @Override
        public Project instantiate(WiredTestUtils wiredTestUtils) throws Exception {
            return wiredTestUtils.getProjectUtils().createStandardProject(wiredTestUtils.getUserUtils().getAdminUser(),
                    PROJECT_KEY, PROJECT_KEY);
        }
    }

}
