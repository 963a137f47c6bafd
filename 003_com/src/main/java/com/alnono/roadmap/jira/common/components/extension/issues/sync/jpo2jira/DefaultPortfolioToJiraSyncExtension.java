/*
 * Pushes changes to plan work items out to their linked Jira issues. syncWorkItemsToIssues takes
 * the plan from the first work item that has an id and loads that plan's configuration and stages.
 * It gets per-item sync data from PortfolioToJiraSyncDataProvider, builds title, description and
 * estimate tasks for each extension link, and hands them to JiraIssueUpdater. Jira Agile custom
 * field data is looked up only when a title or story-point estimate update needs it. Each issue
 * update is bracketed by SynchronizationFlagHandler start and end calls.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStagePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;
import com.alnono.roadmap.common.extensions.issues.PortfolioToJiraSyncExtension;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.JiraSyncTracker;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;
import com.alnono.roadmap.jira.common.components.issues.sync.tasks.DetailsSyncTask;
import com.alnono.roadmap.jira.common.components.sync.SynchronizationFlagHandler;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;
import com.alnono.roadmap.jira.common.components.utils.customfields.JiraAgileCustomFieldData;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DefaultPortfolioToJiraSyncExtension implements PortfolioToJiraSyncExtension {

    private static final Log LOGGER = Log.with(DefaultPortfolioToJiraSyncExtension.class);

    private final SynchronizationFlagHandler flagHandler;

    private final PortfolioToJiraSyncDataProvider syncDataProvider;

    private final JiraIssueUpdater jiraIssueUpdater;

    private final CustomFields customFields;

    private final EstimateSyncTaskFactoryProvider estimateSyncTaskFactoryProvider;

    private final JiraAuthenticationContext jiraAuthenticationContext;

    private final PortfolioWorkItemPersistence workItemPersistence;

    private final PortfolioPlanPersistence planPersistence;

    private final PortfolioStagePersistence stagePersistence;

    @Autowired
    public DefaultPortfolioToJiraSyncExtension(SynchronizationFlagHandler flagHandler, PortfolioToJiraSyncDataProvider syncDataProvider, JiraIssueUpdater jiraIssueUpdater, CustomFields customFields, EstimateSyncTaskFactoryProvider estimateSyncTaskFactoryProvider, JiraAuthenticationContext jiraAuthenticationContext, PortfolioWorkItemPersistence workItemPersistence, PortfolioPlanPersistence planPersistence, PortfolioStagePersistence stagePersistence) {
        this.flagHandler = flagHandler;
        this.syncDataProvider = syncDataProvider;
        this.jiraIssueUpdater = jiraIssueUpdater;
        this.customFields = customFields;
        this.estimateSyncTaskFactoryProvider = estimateSyncTaskFactoryProvider;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.workItemPersistence = workItemPersistence;
        this.planPersistence = planPersistence;
        this.stagePersistence = stagePersistence;
    }

    /**
     * Wraps the single item in a list so both entry points share one path.
     */
    @Override
    public void syncWorkItemToIssues(IssueSyncData issueSyncData) {
        syncWorkItemsToIssues(Lists.newArrayList(issueSyncData));
    }

    @Override
    public void syncWorkItemsToIssues(List<IssueSyncData> issueSyncData) {
        // Every exception is logged and swallowed here, so callers never see a failure; an
        // exception while updating one link also stops the links and items that follow.
        try {
            // Without a current user nothing is synced and the call is not recorded with
            // JiraSyncTracker.
            Object user = jiraAuthenticationContext.getUser();
            if (user == null) {
                LOGGER.debug("syncWorkItemsToIssues called without available user information.");
                return;
            }

            // The call is recorded before the persisted check, so batches that are skipped
            // afterwards still count.
            JiraSyncTracker.recordNewSyncCall();

            // If no item in the batch is persisted, the whole batch is dropped; otherwise the
            // non-persisted items are passed to the data provider too.
            if (!Iterables.any(issueSyncData, IssueSyncData.isPersisted())) {
                return;
            }

            // The plan comes from one item only, and its configuration, stages and sync settings
            // are applied to every item in the batch.
            Optional<String> planId = getPlanId(issueSyncData);

            if (!planId.isPresent()) {
                return;
            }

            IPlanConfiguration planConfiguration = planPersistence.getPlanConfiguration(planId.get());
            PlanInformation planInformation = PlanInformation.create(planConfiguration);

            Optional<JiraAgileCustomFieldData> customFieldData = getAgileDataIfNeededAndAvailable(issueSyncData, planInformation);
            List<PortfolioToJiraSyncData> synchronizationData = syncDataProvider.getSynchronizationData(issueSyncData, planInformation, customFieldData);
            if (synchronizationData.isEmpty()) {
                return;
            }

            // Stages are loaded only after the provider has returned data, so an empty result
            // skips this lookup.
            StageInformation stageInformation = StageInformation.create(stagePersistence.listCustom(planId.get()));
            SyncTaskFactory estimateSyncTaskFactory = estimateSyncTaskFactoryProvider.createFactory(stageInformation, planInformation, customFieldData);
            TitleSyncTaskFactory titleSyncTaskFactory = new TitleSyncTaskFactory(customFieldData);

            for (PortfolioToJiraSyncData data : synchronizationData) {
                for (IExtensionLink link : data.getExtensionLinks()) {
                    // The stage is chosen per link from the link key, so a work item linked to
                    // several stage issues gets a stage-specific title and estimate for each of
                    // them.
                    Optional<IStage> stage = stageInformation.getStageForLink(link.getExtensionKey());

                    Optional<SyncTask> titleTask = titleSyncTaskFactory.createTask(data, stage);
                    Optional<SyncTask> descriptionTask = createDescriptionSyncTask(data);
                    Optional<SyncTask> estimateTask = estimateSyncTaskFactory.createTask(data, stage);

                    // Absent tasks are dropped; when no task applies to a link, that link gets
                    // neither an update nor any flag calls.
                    Set<SyncTask> syncTasks = toSet(titleTask, descriptionTask, estimateTask);
                    if (syncTasks.isEmpty()) {
                        continue;
                    }

                    // endJiraUpdate sits in finally so the flag is cleared even when updateIssue
                    // throws.
                    try {
                        flagHandler.startJiraUpdate();
                        jiraIssueUpdater.updateIssue(syncTasks, data.getId(), link.getExtensionLink());
                    } finally {
                        flagHandler.endJiraUpdate();
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.error("Failed to synchronize work item to JIRA issues.");
            LOGGER.exception(ex, Log.LogLevel.ERROR);
        }
    }

    /**
     * Only the first item with a non-null id is looked up. If that lookup fails the result is
     * absent and later items are not tried, so the caller skips the batch.
     */
    private Optional<String> getPlanId(List<IssueSyncData> issueSyncData) {
        for (IssueSyncData data : issueSyncData) {
            String workItemId = data.getId();
            if (workItemId != null) {
                try {
                    return Optional.of(workItemPersistence.getEntityInfo(workItemId).getPlanId());
                } catch (Exception ex) {
                    LOGGER.error("Failed to retrieve plan ID for work item %s.", workItemId);
                    LOGGER.exception(ex, Log.LogLevel.ERROR);
                    return Optional.absent();
                }
            }
        }

        return Optional.absent();
    }

    private Optional<SyncTask> createDescriptionSyncTask(PortfolioToJiraSyncData data) {
        if (data.getDescription().isPresent()) {
            return Optional.<SyncTask>of(new DetailsSyncTask(data.getDescription().get()));
        }

        return Optional.absent();
    }

    /**
     * The result is also absent when the Agile data is needed but customFields cannot provide it.
     */
    private Optional<JiraAgileCustomFieldData> getAgileDataIfNeededAndAvailable(List<IssueSyncData> issueSyncData, PlanInformation planInformation) {
        if (requireAgile(issueSyncData, planInformation)) {
            return customFields.tryGetJiraAgileData();
        }

        return Optional.absent();
    }

    /**
     * Returns true when title sync is on and any item carries a title, or when estimate sync is
     * on, the plan counts in story points and any item asks for an estimate sync. A time-based
     * plan whose batch has only estimate changes returns false.
     */
    private static boolean requireAgile(List<IssueSyncData> issueSyncData, PlanInformation planInformation) {
        PortfolioToJiraSyncConfiguration syncConfiguration = planInformation.getSyncConfiguration();

        if (syncConfiguration.isSyncTitle()) {
            boolean hasTitleUpdate = Iterables.any(issueSyncData, new Predicate<IssueSyncData>() {
                @Override
                public boolean apply(IssueSyncData issueSyncData) {
                    return issueSyncData.getTitle().isPresent();
                }
            });

            if (hasTitleUpdate) {
                return true;
            }
        }

        if (syncConfiguration.isSyncEstimates() && PlanningUnit.STORY_POINTS == planInformation.getPlanningUnit()) {
            boolean hasEstimateUpdate = Iterables.any(issueSyncData, new Predicate<IssueSyncData>() {
                @Override
                public boolean apply(IssueSyncData issueSyncData) {
                    return issueSyncData.isSyncEstimate();
                }
            });

            if (hasEstimateUpdate) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps only the present values; equal tasks collapse into one entry, and the order of the
     * arguments is lost.
     */
    private static <T> Set<T> toSet(Optional<T>... optionals) {
        Set<T> retVal = Sets.newHashSet();
        for (Optional<T> optional : optionals) {
            if (optional.isPresent()) {
                retVal.add(optional.get());
            }
        }

        return retVal;
    }
}
