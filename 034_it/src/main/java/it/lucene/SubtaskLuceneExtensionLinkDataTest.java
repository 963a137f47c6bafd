/*
 * Checks that a parent task's progress picks up work logged on a linked subtask. The test creates
 * a task and a subtask in the project built from LuceneExtensionTestProjectDefinition and links
 * them through the subtask manager. It then logs work on the subtask, reindexes, and asks the work
 * item extension for link data on the parent key alone. The authentication context, index manager,
 * extension and createWorklog come from BaseLuceneExtensionLinkDataTest, and this class adds only
 * the subtask manager proxy.
 */
package it.lucene;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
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
import com.atlassian.jpo.env.test.utils.tools.IssueInputCallback;
import com.atlassian.jpo.env.test.utils.tools.IssueType;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.SubtaskManagerBridgeProxy;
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
public class SubtaskLuceneExtensionLinkDataTest extends BaseLuceneExtensionLinkDataTest {

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    /**
     * JUnit requires a class rule to be a public static field, so one instance serves every test
     * in the class.
     */
    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    private final SubtaskManagerBridgeProxy subtaskManagerBridgeProxy;

    public SubtaskLuceneExtensionLinkDataTest(final IssueServiceBridgeProxy issueServiceBridgeVersionProxy,
                                              AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, SubtaskManagerBridgeProxy subtaskManagerBridgeProxy, CustomFields customFieldsService,
                                              final IssueTypeManager issueTypeManager, final JiraAuthenticationContext authenticationContext, final IssueService issueService,
                                              final IssueIndexManager issueIndexManager, final WorklogService worklogService, final WorkItemExtension workItemExtension) {
        // Every dependency except the subtask manager proxy goes to the base class, which keeps it
        // for the inherited fields and helpers.
        super(issueServiceBridgeVersionProxy, agileCustomFieldsServiceBridgeProxy, customFieldsService, issueTypeManager, authenticationContext, issueService, issueIndexManager, worklogService, workItemExtension);
        this.subtaskManagerBridgeProxy = subtaskManagerBridgeProxy;
    }

    @Test
    @Login(user = User.ADMIN)
    @Projects(value = {LuceneExtensionTestProjectDefinition.class})
    public void testSubtaskGet() throws Exception {
        ApplicationUser user = authenticationContext.getUser();
        // The configuration is a mock that answers only getTrackerType, with TimeBased; any other
        // call returns Mockito's default of null, zero or false.
        ProgressConfiguration progressConfiguration = Mockito.mock(ProgressConfiguration.class);
        Mockito.when(progressConfiguration.getTrackerType()).thenReturn(TrackerType.TimeBased);
        Project project = wiredIntegrationTestRule.getProject(LuceneExtensionTestProjectDefinition.class);
        Set<String> issueKeys = Sets.newHashSet();

        // The task and the subtask differ in their numeric argument, 0 against 240. Together with
        // the 2h worklog, these inputs decide the asserted values.
        Issue parent = wiredIntegrationTestRule.getWiredTestUtils().getIssueUtils().createIssue(project, user, IssueType.TASK, 0L);
        // The callback adds no extra input parameters. Passing parent.getId() makes the new issue
        // a child of the task.
        Issue subtask = wiredIntegrationTestRule.getWiredTestUtils().getIssueUtils().createSubtask(project, user, IssueType.SUBTASK, 240L, parent.getId(), new IssueInputCallback() {
            public void apply(IssueInputParameters inputParameters) {

            }
        });
        // The link needs both issue objects, so it can only be made after both issues exist.
        subtaskManagerBridgeProxy.get().createSubTaskIssueLink(parent, subtask);
        createWorklog(subtask, "2h");
        // Reindexing comes after the link and the worklog are written, so lookups that read the
        // issue index see them before the extension is queried.
        issueIndexManager.reIndex(parent);
        issueIndexManager.reIndex(subtask);
        issueIndexManager.reIndexAll();

        // Only the parent key is requested, so the subtask's work can reach the result only
        // through the link.
        issueKeys.add(parent.getKey());

        MonitoredCallResult<WorkItemExtensionLinkData> monitoredCallResult = workItemExtension.getExtensionLinkData(progressConfiguration, issueKeys);
        WorkItemExtensionLinkData data = monitoredCallResult.getResult();

        // The parent's own progress is expected to be 0 and not done, while its full progress,
        // which includes the subtask, is half done. The 0.00001 delta absorbs floating-point
        // error.
        Assert.assertNotNull(data.getFullProgress(parent.getKey()));
        Assert.assertEquals(0.0, data.getProgress(parent.getKey()).getDonePercentage(), 0.00001);
        Assert.assertEquals(0.5, data.getFullProgress(parent.getKey()).getDonePercentage(), 0.00001);
        Assert.assertEquals(false, data.getStatusData(parent.getKey()).isDone());


    }
}
