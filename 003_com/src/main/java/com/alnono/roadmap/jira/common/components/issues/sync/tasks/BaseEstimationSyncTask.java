/*
 * Shared helpers for estimate sync tasks that read stored estimates and fetch the estimates of
 * sibling stages from Jira. Each subclass fixes the estimation method used in Jira searches and
 * the stage the task writes to. The stage helpers assume that stage is present.
 */
package com.alnono.roadmap.jira.common.components.issues.sync.tasks;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.extensions.workitems.IIssueData;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.extensions.workitems.search.IIssueSearchResult;
import com.alnono.roadmap.common.rest.services.system.IssueRequest;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.LinkUtils;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;

import java.util.List;
import java.util.Map;

public abstract class BaseEstimationSyncTask implements SyncTask {

    private final PortfolioEstimatePersistence estimatePersistence;
    private final WorkItemExtension workItemExtension;
    /**
     * The stage this task targets; when absent, the subclasses work on the total estimate instead.
     */
    private final Optional<Integer> stageId;
    private final IIssueRequest.EstimationMethod estimationMethod;

    BaseEstimationSyncTask(PortfolioEstimatePersistence estimatePersistence, WorkItemExtension workItemExtension,
                           Optional<Integer> stageId, IIssueRequest.EstimationMethod estimationMethod) {
        this.estimatePersistence = estimatePersistence;
        this.workItemExtension = workItemExtension;
        this.stageId = stageId;
        this.estimationMethod = estimationMethod;
    }

    /**
     * Requires stageId to be present, since stageId.get() throws otherwise. Scans all stored stage
     * estimates and keeps the last one whose target id equals the stage, or absent when none
     * matches.
     */
    Optional<IEstimate> getCurrentStageEstimate(String workItemId, DataMode dataMode) throws Exception {
        List<IEstimate> allStageEstimates = estimatePersistence.getStageEstimates(workItemId, dataMode);
        Optional<IEstimate> stageEstimate = Optional.absent();
        for (IEstimate e : allStageEstimates) {
            if (e.getTargetId().equals(stageId.get())) {
                stageEstimate = Optional.of(e);
            }
        }
        return stageEstimate;
    }

    boolean hasTotalEstimate(String workItemId, DataMode dataMode) throws Exception {
        return estimatePersistence.getTotalEstimate(workItemId, dataMode).isPresent();
    }

    /**
     * Builds a map from stage id, as a string, to the first Jira issue found for each linked stage
     * other than this task's own. Links whose key yields no stage id, that point at this stage, or
     * whose search finds no issue are skipped, so the map may be empty.
     */
    Map<String, IIssueData> getStageDataFromJira(List<IExtensionLink> stageLinks) throws Exception {
        Map<String, IIssueData> retVal = Maps.newHashMap();
        for (IExtensionLink link : stageLinks) {
            Optional<Integer> otherStageId = LinkUtils.getStageIdFromLink(link.getExtensionKey());
            if (otherStageId.isPresent() && !otherStageId.equals(stageId)) {
                // Searches by the issue key stored in the link and passes this task's estimation
                // method; a link to PROJ-7 yields the query "key = PROJ-7".
                IIssueSearchResult searchResult = workItemExtension.find(IssueRequest.create(String.format("key = %s", link.getExtensionLink()), estimationMethod));
                if (searchResult.getIssues().isEmpty()) {
                    continue;
                }
                retVal.put(String.valueOf(otherStageId.get()), searchResult.getIssues().get(0));
            }
        }
        return retVal;
    }
}
