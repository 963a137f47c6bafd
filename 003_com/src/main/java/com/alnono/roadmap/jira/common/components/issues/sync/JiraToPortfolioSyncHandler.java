/*
 * Turns the recorded field changes of an issue into the set of sync tasks to run against its work
 * item. Plan configuration flags decide which of the description, title and estimate changes
 * apply. Each change found becomes a DetailsSyncTask, TitleSyncTask, StoryPointsSyncTask or
 * TimeEstimateSyncTask. The estimate tasks also receive the persistence, extension and stage data
 * they need to write when they are applied later.
 */
package com.alnono.roadmap.jira.common.components.issues.sync;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.utils.estimate.EstimateConversionUtil;
import com.alnono.roadmap.common.utils.estimate.EstimateUtil;
import com.alnono.roadmap.jira.common.components.issues.IssueFieldChange;
import com.alnono.roadmap.jira.common.components.issues.IssueFieldChanges;
import com.alnono.roadmap.jira.common.components.issues.sync.tasks.DetailsSyncTask;
import com.alnono.roadmap.jira.common.components.issues.sync.tasks.StoryPointsSyncTask;
import com.alnono.roadmap.jira.common.components.issues.sync.tasks.TimeEstimateSyncTask;
import com.alnono.roadmap.jira.common.components.issues.sync.tasks.TitleSyncTask;
import com.alnono.roadmap.jira.common.components.utils.JiraSyncUtil;
import com.alnono.roadmap.jira.common.components.utils.TimeTracking;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JiraToPortfolioSyncHandler extends BaseSyncHandler {

    private final PortfolioWorkItemPersistence workItemPersistence;
    private final PortfolioEstimatePersistence estimatePersistence;
    private final ApplicationProperties applicationProperties;
    private final WorkItemExtension workItemExtension;
    private final JiraSyncUtil jiraSyncUtil;

    /**
     * Changes of the current issue update; every task built here reads its new value from this
     * object.
     */
    private final IssueFieldChanges changes;

    public JiraToPortfolioSyncHandler(PortfolioWorkItemPersistence workItemPersistence, PortfolioEstimatePersistence estimatePersistence,
                                      ApplicationProperties applicationProperties, WorkItemExtension workItemExtension, JiraSyncUtil jiraSyncUtil, IssueFieldChanges changes) {
        this.workItemPersistence = workItemPersistence;
        this.estimatePersistence = estimatePersistence;
        this.applicationProperties = applicationProperties;
        this.workItemExtension = workItemExtension;
        this.jiraSyncUtil = jiraSyncUtil;
        this.changes = changes;
    }

    @Override
    public Set<SyncTask> getSyncTasks(IWorkItem workItem, IPlanConfiguration planConfiguration, Optional<Integer> stageId) throws SQLException {
        // A work item for which the inherited check reports sync off gets an empty task set, never
        // null.
        if (!isSyncEnabledForWorkItem(planConfiguration, workItem)) {
            return Sets.newHashSet();
        }

        // Only stories look up stage links; for other types the list stays empty, which enables
        // the description and title branch below and gives the estimate tasks no other stages to
        // refresh.
        List<IExtensionLink> stageLinks = Lists.newArrayList();
        if (WorkItems.Types.STORY.equals(workItem.getType())) {
            stageLinks = jiraSyncUtil.getStageLinks(workItem.getId());
        }

        Set<SyncTask> tasks = Sets.newHashSet();
        // A story that has stage links never gets description or title tasks; only its estimates
        // are synced.
        if (stageLinks.isEmpty()) {
            if (planConfiguration.getSyncDescription()) {
                Optional<IssueFieldChange> descriptionChange = changes.forDescription();
                if (descriptionChange.isPresent()) {
                    tasks.add(new DetailsSyncTask(descriptionChange.get().getNewValue()));
                }
            }
            if (planConfiguration.getSyncSummary()) {
                Optional<IssueFieldChange> summaryChange = changes.forSummary();
                if (summaryChange.isPresent()) {
                    tasks.add(new TitleSyncTask(summaryChange.get().getNewValue()));
                }
            }
        }

        // Story points are used only when the plan's planning unit is story points; any other unit
        // falls through to the time tracking branch.
        if (planConfiguration.getSyncEstimates()) {
            //sync estimates for issue.
            if (PlanningUnit.STORY_POINTS.unit().equals(planConfiguration.getPlanningUnit())) {
                Optional<IssueFieldChange> storyPointsChange = changes.forStoryPoints();
                if (storyPointsChange.isPresent()) {
                    String newValue = storyPointsChange.get().getNewValue();
                    Double storyPoints;
                    // An empty or whitespace-only value such as "  " passes null to the task; any
                    // other text must parse as a double, or NumberFormatException propagates out
                    // of this method.
                    if (newValue == null || "".equals(newValue.trim())) {
                        storyPoints = null;
                    } else {
                        storyPoints = Double.parseDouble(newValue);
                    }
                    tasks.add(new StoryPointsSyncTask(estimatePersistence, workItemPersistence, workItemExtension, storyPoints, stageId, stageLinks));
                }
            } else {
                // Original estimate changes are ignored entirely when time tracking is disabled in
                // the application properties.
                boolean timetrackingEnabled = TimeTracking.isEnabled(applicationProperties);
                if (timetrackingEnabled) {
                    Optional<IssueFieldChange> originalEstimateChange = changes.forOriginalEstimates();
                    if (originalEstimateChange.isPresent()) {
                        String newOriginalEstimateString = originalEstimateChange.get().getNewValue();
                        // The raw value is multiplied by the plan's coefficient, so "7200" with a
                        // coefficient of 0.5 becomes 3600.0 in the task.
                        double coefficient = EstimateConversionUtil.getCoefficient(planConfiguration);
                        // A null or blank value yields a null estimate, as for story points.
                        Double convertedEstimate = null;
                        if (newOriginalEstimateString != null && !"".equals(newOriginalEstimateString.trim())) {
                            convertedEstimate = Double.parseDouble(newOriginalEstimateString) * coefficient;
                        }
                        // Only the ORIGINAL entry is set; TimeEstimateSyncTask returns false when
                        // this key is missing, so it is put even when its value is null.
                        Map<EstimateUtil.EstimateType, Double> estimateMap = Maps.newHashMap();
                        estimateMap.put(EstimateUtil.EstimateType.ORIGINAL, convertedEstimate);
                        tasks.add(new TimeEstimateSyncTask(estimatePersistence, workItemPersistence, workItemExtension, estimateMap, planConfiguration.getPlanningUnit(), planConfiguration.getHoursPerDay(), stageId, stageLinks));
                    }
                }
            }
        }

        return tasks;

    }
}
