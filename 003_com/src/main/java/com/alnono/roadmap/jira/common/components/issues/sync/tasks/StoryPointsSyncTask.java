/*
 * Writes a new story point value into the stored estimates of a leaf work item, either as its
 * total estimate or as the estimate of one stage. When a stage is targeted and a total estimate
 * already exists, the current story points of the other linked stages are first copied from Jira
 * into storage, and then the task's own value is written. All reads and writes use
 * DataMode.Default. Any failure is logged and reported as false.
 */
package com.alnono.roadmap.jira.common.components.issues.sync.tasks;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.extensions.workitems.IIssueData;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;

import java.util.List;
import java.util.Map;

public class StoryPointsSyncTask extends BaseEstimationSyncTask {

    private static final Log LOGGER = Log.with(StoryPointsSyncTask.class);
    private final PortfolioEstimatePersistence estimatePersistence;
    private final PortfolioWorkItemPersistence workItemPersistence;
    /**
     * May be null when the issue field was blanked; it is then compared and stored as null.
     */
    private final Double storyPoints;
    private final Optional<Integer> stageId;
    private final List<IExtensionLink> stageLinks;

    public StoryPointsSyncTask(PortfolioEstimatePersistence estimatePersistence, PortfolioWorkItemPersistence workItemPersistence, WorkItemExtension workItemExtension,
                               Double storyPoints, Optional<Integer> stageId, List<IExtensionLink> stageLinks) {
        super(estimatePersistence, workItemExtension, stageId, IIssueRequest.EstimationMethod.STORY_POINTS);
        this.estimatePersistence = estimatePersistence;
        this.workItemPersistence = workItemPersistence;
        this.storyPoints = storyPoints;
        this.stageId = stageId;
        this.stageLinks = stageLinks;
    }

    @Override
    public boolean apply(MutableIssue issue, IssueInputParameters issueInputParameters) {
        // This task only updates work items; applying it to a Jira issue always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean apply(IWorkItem workItem) {

        try {
            // NEVER set values to initiatives or parents
            if (workItem.isInitiative()) {
                return false;
            }
            // The child check goes through persistence, so an item counts as a parent as soon as
            // any child is stored for it.
            if (workItemPersistence.countChildren(workItem.getId()) > 0) {
                return false;
            }

            if (stageId.isPresent()) {
                Optional<IEstimate> stageEstimate = getCurrentStageEstimate(workItem.getId(), DataMode.Default);

                // A stored stage estimate equal to the new value, including both being null, needs
                // no write and returns false; a missing stage estimate always leads to a write.
                if (stageEstimate.isPresent() && Objects.equal(stageEstimate.get().getEstimate(), storyPoints)) {
                    //same value, nothing to do here.
                    return false;
                }


                // Other stages are refreshed from Jira only when a total estimate is already
                // stored; the loop variable shadows the stageId field, so inside the loop the name
                // means the other stage's key.
                if (hasTotalEstimate(workItem.getId(), DataMode.Default)) {
                    Map<String, IIssueData> stageData = getStageDataFromJira(stageLinks);

                    for (String stageId : stageData.keySet()) {
                        Double estimate = stageData.get(stageId).getStoryPoints();

                        estimatePersistence.setStageEstimate(workItem.getId(), stageId, new RestEstimate(estimate), DataMode.Default);
                    }
                }


                // Written after the refresh, using this.stageId because the loop's local name
                // hides the field.
                estimatePersistence.setStageEstimate(workItem.getId(), String.valueOf(this.stageId.get()), new RestEstimate(storyPoints), DataMode.Default);

            } else {
                Optional<IEstimate> currentEstimate = estimatePersistence.getTotalEstimate(workItem.getId(), DataMode.Default);

                if (currentEstimate.isPresent() && Objects.equal(currentEstimate.get().getEstimate(), storyPoints)) {
                    //same value, nothing to do here.
                    return false;
                }
                // Without a stage, the value replaces the total estimate directly and no stage
                // estimate is touched.
                estimatePersistence.setTotalEstimate(workItem.getId(), new RestEstimate(storyPoints), DataMode.Default);
            }
            return true;

        } catch (Exception ex) {
            // Any exception from persistence or the Jira search ends the sync with false, and
            // writes that already happened stay in place.
            LOGGER.warn("Failed to sync time-based estimates for work item %s.", workItem.getId());
            LOGGER.exception(ex);
            return false;
        }
    }


}
