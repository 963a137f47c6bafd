/*
 * Keeps work items in step with their linked host issue. On an update, it reads the event's field
 * changes and stops early when none are relevant. Otherwise it finds every work item linked to the
 * issue, runs the sync tasks for each against its plan's configuration and stage, and persists
 * only the items that changed. On a delete, it removes the issue's links. Both handlers catch and
 * log every exception, so event dispatch never sees one.
 */
package com.alnono.roadmap.jira.common.components.issues;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.google.common.collect.ListMultimap;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.LinkUtils;
import com.alnono.roadmap.jira.common.components.issues.sync.JiraToPortfolioSyncHandler;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;
import com.alnono.roadmap.jira.common.components.sync.SynchronizationFlagHandler;
import com.alnono.roadmap.jira.common.components.utils.JiraSyncUtil;

import java.util.Map;

/**
 * Brings the work items linked to a host issue up to date when the issue changes, and unlinks
 * them when it is deleted. Changes the plug-in itself writes to issues are not synced back.
 */
public class JiraIssueEventHandler {

    private static final Log LOGGER = Log.with(JiraIssueEventHandler.class);

    /**
     * Tells whether the plug-in is itself writing to host issues.
     */
    private final SynchronizationFlagHandler flagHandler;
    private final ConnectionProvider connectionProvider;
    private final PortfolioWorkItemPersistence workItemPersistence;
    private final PortfolioEstimatePersistence estimatePersistence;
    private final PortfolioPlanPersistence planPersistence;
    private final PortfolioExtensionLinkPersistence extensionLinkPersistence;
    private final WorkItemExtension workItemExtension;
    private final ApplicationProperties applicationProperties;
    private final SyncableFields syncableFields;
    private final JiraSyncUtil jiraSyncUtil;

    public JiraIssueEventHandler(SynchronizationFlagHandler flagHandler, ConnectionProvider connectionProvider,
            PortfolioWorkItemPersistence workItemPersistence, PortfolioEstimatePersistence estimatePersistence,
            PortfolioPlanPersistence planPersistence, PortfolioExtensionLinkPersistence extensionLinkPersistence,
            WorkItemExtension workItemExtension, ApplicationProperties applicationProperties, SyncableFields syncableFields) {
        this.flagHandler = flagHandler;
        this.connectionProvider = connectionProvider;
        this.workItemPersistence = workItemPersistence;
        this.estimatePersistence = estimatePersistence;
        this.planPersistence = planPersistence;
        this.extensionLinkPersistence = extensionLinkPersistence;
        this.workItemExtension = workItemExtension;
        this.applicationProperties = applicationProperties;
        this.syncableFields = syncableFields;
        // Built here from the same two persistences instead of being injected, so it shares their
        // state.
        this.jiraSyncUtil = new JiraSyncUtil(workItemPersistence, extensionLinkPersistence);
    }

    /**
     * Never throws; a failure is logged and stops the sync of this event.
     */
    public void handleIssueUpdatedEvent(IssueEventWrapper event) {
        // While the plug-in is itself writing to issues, their events are ignored, so its own
        // writes are not fed back into the work items.
        if (flagHandler.isJiraUpdateInProgress()) {
            return;
        }
        try {
            // Events that touch no relevant field end here, before any link lookup.
            IssueFieldChanges changes = event.getFieldChanges(syncableFields);
            if (!changes.hasRelevantChanges()) {
                return;
            }
            // Maps work item id to extension key. One issue can link several work items, and a
            // multimap can hold the same work item under several keys.
            ListMultimap<String, String> linkedWorkItems = jiraSyncUtil.getLinkedWorkItems(event.getIssueKey());
            for (Map.Entry<String, String> link : linkedWorkItems.entries()) {
                // Any failure here leaves the loop through the catch below, so the remaining
                // linked work items are not synced for this event.
                syncWorkItem(link.getKey(), link.getValue(), changes);
            }
        } catch (Exception ex) {
            LOGGER.error("Failed to synchronize issue %s into its work items.", event.getIssueKey());
            LOGGER.exception(ex, Log.LogLevel.ERROR);
        }
    }

    private void syncWorkItem(String workItemId, String extensionKey, IssueFieldChanges changes) throws Exception {
        IWorkItem workItem = workItemPersistence.get(workItemId);
        IPlanConfiguration planConfiguration = planPersistence.getPlanConfiguration(workItemPersistence.getEntityInfo(workItemId).getPlanId());
        // A new handler is built for each work item, carrying the event's changes.
        JiraToPortfolioSyncHandler syncHandler = new JiraToPortfolioSyncHandler(workItemPersistence, estimatePersistence,
                applicationProperties, workItemExtension, jiraSyncUtil, changes);
        boolean modified = false;
        // The stage comes from the link's extension key, so the same issue can map to different
        // stages in different plans.
        for (SyncTask task : syncHandler.getSyncTasks(workItem, planConfiguration, LinkUtils.getStageIdFromLink(extensionKey))) {
            // The |= runs every task even after an earlier one changed the item, and records
            // whether any of them did.
            modified |= task.apply(workItem);
        }
        if (modified) {
            // The item is written once, and only when at least one task changed it.
            workItemPersistence.persist(workItem);
        }
    }

    /**
     * Unlinks the work items from the deleted issue; never throws.
     */
    public void handleIssueDeleted(String issueKey) {
        try {
            // Removes every work item link to the issue key.
            extensionLinkPersistence.deleteWorkItemLinks(issueKey);
        } catch (Exception ex) {
            LOGGER.error("Failed to unlink work items from deleted issue %s.", issueKey);
            LOGGER.exception(ex, Log.LogLevel.ERROR);
        }
    }
}
