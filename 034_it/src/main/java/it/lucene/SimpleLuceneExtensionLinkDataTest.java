/*
 * Checks WorkItemExtension.getExtensionLinkData for a single standalone task in the standard
 * project from the base class. The test creates the task as the current user, logs 4h on it
 * through the base helper, and then requests link data for that one key. It expects a done
 * percentage of 0.5 and a status that is not done. No reindex is called before the query.
 */
package it.lucene;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestClassRule;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestMethodRule;
import com.atlassian.jpo.env.test.utils.WiredTestRuleFactory;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.jpo.env.test.utils.tools.IssueType;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.TrackerType;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.stats.MonitoredCallResult;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Set;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;

@RunWith(AtlassianPluginsTestRunner.class)
public class SimpleLuceneExtensionLinkDataTest extends BaseLuceneExtensionLinkDataTest {

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    /**
     * All components go straight to the base class; this test needs no extra fields.
     */
    public SimpleLuceneExtensionLinkDataTest(IssueServiceBridgeProxy issueServiceBridgeVersionProxy, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, CustomFields customFields, IssueTypeManager issueTypeManager, JiraAuthenticationContext authenticationContext, IssueService issueService, IssueIndexManager issueIndexManager, WorklogService worklogService, WorkItemExtension workItemExtension) {
        super(issueServiceBridgeVersionProxy, agileCustomFieldsServiceBridgeProxy, customFields, issueTypeManager, authenticationContext, issueService, issueIndexManager, worklogService, workItemExtension);
    }

    @Test
    @Login(user = User.ADMIN)
    @Projects(LuceneExtensionTestProjectDefinition.class)
    public void testSimpleGet() throws Exception {
        // The context's current user creates the task; the worklog in createWorklog is logged as
        // this same user.
        ApplicationUser testUser = authenticationContext.getUser();

        // Only the tracker type is stubbed, to TimeBased, which matches the epic test.
        ProgressConfiguration progressConfigurationMock = Mockito.mock(ProgressConfiguration.class);
        Mockito.when(progressConfigurationMock.getTrackerType()).thenReturn(TrackerType.TimeBased);

        Project project = wiredIntegrationTestRule.getProject(LuceneExtensionTestProjectDefinition.class);

        Set<String> issueKeys = Sets.newHashSet();

        // IssueType here is the test-utils type, not Jira's IssueType. The 480L passed here and
        // the 4h logged below together give the expected 0.5, so changing either one changes that
        // expectation.
        Issue issue = wiredIntegrationTestRule.getWiredTestUtils().getIssueUtils().createIssue(project, testUser, IssueType.TASK, 480L);

        createWorklog(issue, "4h");

        // The key set contains only this task, so the returned data has entries for this key
        // alone.
        issueKeys.add(issue.getKey());

        MonitoredCallResult<WorkItemExtensionLinkData> extensionLinkDataMonitoredCallResult = workItemExtension.getExtensionLinkData(progressConfigurationMock, issueKeys);
        WorkItemExtensionLinkData data = extensionLinkDataMonitoredCallResult.getResult();

        // Expected done fraction of 0.5 with a 1e-5 tolerance. The status is still expected to be
        // not done, because logging time does not change the issue's status.
        Assert.assertEquals(data.getProgress(issue.getKey()).getDonePercentage(), 0.5, 0.00001);
        Assert.assertEquals(false, data.getStatusData(issue.getKey()).isDone());
    }

}
