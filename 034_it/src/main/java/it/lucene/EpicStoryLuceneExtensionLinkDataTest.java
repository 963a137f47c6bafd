/*
 * Checks how WorkItemExtension.getExtensionLinkData reports progress for an epic that has one
 * story beneath it. The test runs as admin, only with agile installed and on Jira below 7.0. It
 * creates an epic and a story in the scrum project from the base class, associates them, logs 2h
 * on the story and reindexes. It then asks for link data on the epic key alone. The epic's own
 * progress is expected to be 0, its full progress 0.5, and its status not done.
 */
package it.lucene;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.worklog.WorklogService;
import com.atlassian.jira.config.IssueTypeManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFields;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.issuelink.AgileEpicLinkManagerServiceBridge;
import com.atlassian.jpo.agile.api.issuelink.AgileEpicLinkManagerServiceBridgeProxy;
import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestClassRule;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestMethodRule;
import com.atlassian.jpo.env.test.utils.WiredTestRuleFactory;
import com.atlassian.jpo.env.test.utils.annotations.AgileRequirements;
import com.atlassian.jpo.env.test.utils.annotations.JiraRequirements;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.jpo.env.test.utils.tools.IssueInputCallback;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.TrackerType;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.stats.MonitoredCallResult;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;

@RunWith(AtlassianPluginsTestRunner.class)
public class EpicStoryLuceneExtensionLinkDataTest extends BaseLuceneExtensionLinkDataTest {

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    /**
     * Used to find which issue types carry the story-points and epic-label fields.
     */
    private final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy;
    /**
     * Supplies the agile bridge that associates the story with the epic.
     */
    private final AgileEpicLinkManagerServiceBridgeProxy agileEpicLinkManagerServiceBridgeProxy;

    /**
     * Nine components go to the base constructor; only the two bridge proxies are kept here.
     */
    public EpicStoryLuceneExtensionLinkDataTest(IssueServiceBridgeProxy issueServiceBridgeVersionProxy, AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, CustomFields customFields, IssueTypeManager issueTypeManager, JiraAuthenticationContext authenticationContext, IssueService issueService, IssueIndexManager issueIndexManager, CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy, AgileEpicLinkManagerServiceBridgeProxy agileEpicLinkManagerServiceBridgeProxy, WorklogService worklogService, WorkItemExtension workItemExtension) {
        super(issueServiceBridgeVersionProxy, agileCustomFieldsServiceBridgeProxy, customFields, issueTypeManager, authenticationContext, issueService, issueIndexManager, worklogService, workItemExtension);
        this.customFieldHelperBridgeProxy = customFieldHelperBridgeProxy;
        this.agileEpicLinkManagerServiceBridgeProxy = agileEpicLinkManagerServiceBridgeProxy;
    }

    @Test
    @AgileRequirements(installed = true)
    @JiraRequirements(maxVersionExclusive = "7.0")
    @Login(user = User.ADMIN)
    @Projects(LuceneExtensionTestProjectDefinitionScrum.class)
    public void testEpicStory() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(LuceneExtensionTestProjectDefinitionScrum.class);

        // Only getTrackerType is stubbed, to TimeBased; any other method on the mock returns
        // Mockito defaults such as null, 0 or false.
        ProgressConfiguration progressConfigurationMock = Mockito.mock(ProgressConfiguration.class);
        Mockito.when(progressConfigurationMock.getTrackerType()).thenReturn(TrackerType.TimeBased);

        // Holds only the epic's key; the story is never requested directly, so its effect shows up
        // only through the epic's full progress.
        Set<String> issueKeys = Sets.newHashSet();
        final AgileCustomFields fields = agileCustomFieldsServiceBridgeProxy.get().getCustomFields();
        // Story candidates are the types carrying the story-points field. Epic candidates are the
        // types carrying the epic-label field. Removing every epic type from the story list keeps
        // the story from being created with an epic type. A type that carries both fields counts
        // only as an epic type.
        List<IssueType> storyIssueTypes = customFieldHelperBridgeProxy.get().getAssociatedIssueTypes(fields.getStoryPointsField());
        List<IssueType> epicIssueTypes = customFieldHelperBridgeProxy.get().getAssociatedIssueTypes(fields.getEpicLabelField());
        for (IssueType epicIssueType : epicIssueTypes) {
            storyIssueTypes.remove(epicIssueType);
        }

        // Takes the first epic type. If no type carries the epic-label field, get(0) throws before
        // any issue is created.
        Issue epic = wiredIntegrationTestRule.getWiredTestUtils().getIssueUtils().createIssue(project, wiredIntegrationTestRule.getLoggedInUser(), epicIssueTypes.get(0).getId(), 0L, new IssueInputCallback() {
            @Override
            public void apply(IssueInputParameters inputParameters) {
                inputParameters.setSummary("Epic");
                // Fills the epic-label field that the epic types were chosen by, as a one-element
                // String array.
                inputParameters.addCustomFieldValue(fields.getEpicLabelField().getIdAsLong(), new String[]{"Epic"});
            }
        });

        // Takes the first remaining story type; it fails with an index error if every story-points
        // type was also an epic type.
        Issue story = wiredIntegrationTestRule.getWiredTestUtils().getIssueUtils().createIssue(project, wiredIntegrationTestRule.getLoggedInUser(), storyIssueTypes.get(0).getId(), 240L, new IssueInputCallback() {
            @Override
            public void apply(IssueInputParameters inputParameters) {
                inputParameters.setSummary("Story");
            }
        });

        final AgileEpicLinkManagerServiceBridge bridge = agileEpicLinkManagerServiceBridgeProxy.get();
        // Parent first, child second: the story becomes a child of the epic.
        bridge.associateIssueWithEpic(epic, story);

        // Logs 2h on the story only; nothing is logged on the epic, which is why its own progress
        // is expected to stay at 0.
        createWorklog(story, "2h");

        // Rebuilds the whole issue index after creating the issues, the epic association and the
        // worklog, so index-based reads made by the extension can see all three.
        issueIndexManager.reIndexAll();

        issueKeys.add(epic.getKey());

        MonitoredCallResult<WorkItemExtensionLinkData> extensionLinkDataMonitoredCallResult = workItemExtension.getExtensionLinkData(progressConfigurationMock, issueKeys);
        WorkItemExtensionLinkData data = extensionLinkDataMonitoredCallResult.getResult();

        // Own progress ignores the story, so it is 0. Full progress includes the story's 2h logged
        // against the 240L given when the story was created, and is expected to be 0.5. Both
        // comparisons use a 1e-5 tolerance.
        Assert.assertEquals(data.getProgress(epic.getKey()).getDonePercentage(), 0.0, 0.00001);
        Assert.assertEquals(data.getFullProgress(epic.getKey()).getDonePercentage(), 0.5, 0.00001);
        // Neither issue has been moved to a done status, so the epic is expected to be reported as
        // not done.
        Assert.assertEquals(false, data.getStatusData(epic.getKey()).isDone());
    }

}
