package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridge64;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStagePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.SyncInformation;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimateBlock;
import com.alnono.roadmap.jira.common.components.sync.SynchronizationFlagHandler;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Map;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.mockito.Matchers.anySetOf;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A work item's new title and remaining estimate are written to the host issue it is linked to.
 */
public class PortfolioToJiraSyncTest {

    @After
    public void resetHost() {
        InMemoryHost.reset();
    }

    @Test
    public void titleAndEstimateOfWorkItemReachLinkedIssue() throws Exception {
        InMemoryHost host = InMemoryHost.reset();
        ApplicationUser ann = host.addUser(new ApplicationUser("ann", "Ann", "ann@example.com"));
        Project project = new Project(host.nextId(), "PLAN", "Plan");
        host.projects.put(project.getId(), project);
        final IssueService issueService = new IssueService();
        MutableIssue issue = issueService.create(ann, issueService.validateCreate(ann, issueService.newIssueInputParameters()
                .setProjectId(project.getId()).setIssueTypeId("1").setSummary("Old title"))).getIssue();
        JiraAuthenticationContext authenticationContext = new JiraAuthenticationContext();
        authenticationContext.setLoggedInUser(ann);
        ApplicationProperties applicationProperties = new ApplicationProperties();
        applicationProperties.setOption("jira.option.timetracking", true);

        IPlanConfiguration planConfiguration = mock(IPlanConfiguration.class);
        when(planConfiguration.getSyncSummary()).thenReturn(true);
        when(planConfiguration.getSyncEstimates()).thenReturn(true);
        when(planConfiguration.getSyncStories()).thenReturn(true);
        when(planConfiguration.getPlanningUnit()).thenReturn("days");
        when(planConfiguration.getHoursPerDay()).thenReturn(8.0);
        PortfolioPlanPersistence planPersistence = mock(PortfolioPlanPersistence.class);
        when(planPersistence.getPlanConfiguration("3")).thenReturn(planConfiguration);

        IExtensionLink link = mock(IExtensionLink.class);
        when(link.getExtensionKey()).thenReturn("jira-issue");
        when(link.getExtensionLink()).thenReturn(issue.getKey());
        PortfolioWorkItemPersistence workItemPersistence = mock(PortfolioWorkItemPersistence.class);
        when(workItemPersistence.getEntityInfo("7")).thenReturn(new EntityInfo("3", 1L, 1L, 1L));
        when(workItemPersistence.getSyncInformation(anySetOf(String.class), anySetOf(String.class)))
                .thenReturn(ImmutableMap.of("7", new SyncInformation(Lists.newArrayList(link))));
        RestEstimateBlock remaining = new RestEstimateBlock();
        remaining.setTotal(new RestEstimate(2.0));
        Map<DataMode, IEstimateBlock> estimates = Maps.newHashMap();
        estimates.put(DataMode.Default, remaining);
        PortfolioEstimatePersistence estimatePersistence = mock(PortfolioEstimatePersistence.class);
        when(estimatePersistence.getRemainingAndOriginalEstimates(anySetOf(String.class)))
                .thenReturn(ImmutableMap.of("7", estimates));
        PortfolioStagePersistence stagePersistence = mock(PortfolioStagePersistence.class);
        when(stagePersistence.listCustom("3")).thenReturn(Lists.<IStage>newArrayList());
        IssueServiceBridgeProxy bridgeProxy = mock(IssueServiceBridgeProxy.class);
        when(bridgeProxy.get()).thenReturn(new IssueServiceBridge64(issueService, new PermissionManager()));
        CustomFields customFields = mock(CustomFields.class);
        when(customFields.tryGetJiraAgileData()).thenReturn(Optional.absent());

        DefaultPortfolioToJiraSyncExtension extension = new DefaultPortfolioToJiraSyncExtension(new SynchronizationFlagHandler(),
                new PortfolioToJiraSyncDataProvider(applicationProperties, workItemPersistence, estimatePersistence),
                new JiraIssueUpdater(authenticationContext, issueService, bridgeProxy), customFields,
                new EstimateSyncTaskFactoryProvider(applicationProperties, authenticationContext, new LocaleManager()),
                authenticationContext, workItemPersistence, planPersistence, stagePersistence);
        extension.syncWorkItemToIssues(IssueSyncData.create("7", Optional.of("New title"), Optional.<String>absent(), true));

        MutableIssue stored = host.issueByKey(issue.getKey());
        assertEquals("New title", stored.getSummary());
        // two days of eight hours, in seconds
        assertEquals(Long.valueOf(2 * 8 * 3600), stored.getEstimate());
    }
}
