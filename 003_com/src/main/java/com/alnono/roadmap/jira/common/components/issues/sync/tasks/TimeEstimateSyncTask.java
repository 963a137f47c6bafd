/*
 * Writes a converted original estimate into the stored estimates of a leaf work item, either as
 * its total or as one stage's estimate. The data mode is picked first: Original when the item
 * already has original estimates, Default otherwise, and that mode is used for every read and
 * write. When a stage is targeted and a total exists, the other linked stages are refreshed from
 * Jira, scaled by a coefficient, before the task's own stage is written. Failures are logged and
 * return false.
 */
package com.alnono.roadmap.jira.common.components.issues.sync.tasks;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.extensions.workitems.IIssueData;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;
import com.alnono.roadmap.common.utils.estimate.EstimateConversionUtil;
import com.alnono.roadmap.common.utils.estimate.EstimateUtil;

import java.util.List;
import java.util.Map;

public class TimeEstimateSyncTask extends BaseEstimationSyncTask {

    private static final Log LOGGER = Log.with(TimeEstimateSyncTask.class);
    private final PortfolioEstimatePersistence estimatePersistence;
    private final PortfolioWorkItemPersistence workItemPersistence;
    /**
     * Holds the ORIGINAL entry built by the handler, already multiplied by the plan coefficient;
     * its value may be null.
     */
    private final Map<EstimateUtil.EstimateType, Double> estimates;
    /**
     * planningUnit and hoursPerDay are used only to compute the coefficient for stage estimates
     * fetched from Jira.
     */
    private final String planningUnit;
    private final double hoursPerDay;
    private final Optional<Integer> stageId;
    private final List<IExtensionLink> stageLinks;

    public TimeEstimateSyncTask(PortfolioEstimatePersistence estimatePersistence, PortfolioWorkItemPersistence workItemPersistence, WorkItemExtension workItemExtension,
                                Map<EstimateUtil.EstimateType, Double> estimates, String planningUnit, double hoursPerDay, Optional<Integer> stageId, List<IExtensionLink> stageLinks) {

        super(estimatePersistence, workItemExtension, stageId, IIssueRequest.EstimationMethod.ESTIMATES);
        this.estimatePersistence = estimatePersistence;
        this.workItemPersistence = workItemPersistence;
        this.estimates = estimates;
        this.planningUnit = planningUnit;
        this.hoursPerDay = hoursPerDay;
        this.stageId = stageId;
        this.stageLinks = stageLinks;
    }

    @Override
    public boolean apply(MutableIssue issue, IssueInputParameters issueInputParameters) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean apply(IWorkItem workItem) {
        try {
            // NEVER set values to initiatives or parents
            if (workItem.isInitiative()) {
                return false;
            }
            if (workItemPersistence.countChildren(workItem.getId()) > 0) {
                return false;
            }

            // A map without an ORIGINAL key means there is nothing to sync; a key mapped to null
            // still proceeds and stores a null estimate.
            if (!estimates.containsKey(EstimateUtil.EstimateType.ORIGINAL)) {
                return false;
            }
            DataMode syncDataMode = getSyncDataMode(workItem.getId());

            Double estimate = estimates.get(EstimateUtil.EstimateType.ORIGINAL);

            if (stageId.isPresent()) {
                Optional<IEstimate> stageEstimate = getCurrentStageEstimate(workItem.getId(), syncDataMode);

                // Equality uses Objects.equal, as in the total branch, so null against null also
                // counts as unchanged.
                if (stageEstimate.isPresent()) {
                    if (Objects.equal(stageEstimate.get().getEstimate(), estimate)) {
                        //same value, nothing to do here.
                        return false;
                    }
                }

                handleStageSync(workItem, estimate, syncDataMode);
            } else {
                Optional<IEstimate> currentEstimate = estimatePersistence.getTotalEstimate(workItem.getId(), syncDataMode);
                if (currentEstimate.isPresent()) {
                    if (Objects.equal(currentEstimate.get().getEstimate(), estimate)) {
                        //same value, nothing to do here.
                        return false;
                    }
                }

                estimatePersistence.setTotalEstimate(workItem.getId(), new RestEstimate(estimate), syncDataMode);
            }
            return true;

        } catch (Exception ex) {
            LOGGER.warn("Failed to sync time-based estimates for work item %s.", workItem.getId());
            LOGGER.exception(ex);
            return false;
        }
    }

    /**
     * Requires stageId to be present, which holds because only the stage branch of apply calls it.
     * Other stages are refreshed only when a total estimate is stored in the same data mode.
     */
    private void handleStageSync(IWorkItem workItem, Double estimate, DataMode dataMode) throws Exception {
        if (hasTotalEstimate(workItem.getId(), dataMode)) {
            Map<String, IIssueData> stageData = getStageDataFromJira(stageLinks);
            // The coefficient is derived from the planning unit and hours per day captured when
            // the task was built.
            double coefficient = EstimateConversionUtil.getCoefficient(PlanningUnit.from(planningUnit), hoursPerDay);

            for (String stageId : stageData.keySet()) {
                // longValue drops any fraction of the Jira estimate before scaling, so 90.7
                // becomes 90 and then 90 × coefficient; a null Jira estimate throws here and apply
                // returns false.
                Double est = stageData.get(stageId).getEstimate().longValue() * coefficient;
                estimatePersistence.setStageEstimate(workItem.getId(), stageId, new RestEstimate(est), dataMode);
            }
        }
        // The own stage takes the value passed in, which the handler already converted, so no
        // coefficient is applied again.
        estimatePersistence.setStageEstimate(workItem.getId(), String.valueOf(this.stageId.get()), new RestEstimate(estimate), dataMode);
    }

    public DataMode getSyncDataMode(String workItemId) throws Exception {
        if (estimatePersistence.hasOriginalEstimates(workItemId)) {
            return DataMode.Original;
        }
        return DataMode.Default;
    }

}
