/*
 * Computes replanning suggestions for every work item of a full-content plan and writes them back
 * as replanning data. applySuggestions drives a fixed order: it collects the extension links of
 * assignable work items, fetches link data for them once, splits it into per-link progress and
 * status maps, hands those maps to EstimateSuggestionUtil for each estimation-enriched item, and
 * finally persists whatever suggestions came back. The persistence and extension collaborators are
 * injected once and shared by all calls.
 */
package com.alnono.roadmap.common.utils.estimate;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.common.extensions.workitems.StatusData;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.rest.entities.progress.RestProgressConfiguration;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;
import com.alnono.roadmap.common.rest.services.workitems.constraints.WorkItemConstraintChecker;
import com.alnono.util.RmUtils;

import java.util.Map;
import java.util.Set;

/**
 * This class computes replanning suggestions for a plan and stores them afterwards.
 */
public class EstimateReplanningUtil {

    private static final Log LOGGER = Log.with(EstimateSuggestionUtil.class);

    private final PortfolioWorkItemPersistence workItemPersistence;
    private final PortfolioEstimatePersistence estimatePersistence;
    private final WorkItemExtension workItemExtension;

    public EstimateReplanningUtil(PortfolioWorkItemPersistence workItemPersistence,
            PortfolioEstimatePersistence estimatePersistence,
            WorkItemExtension workItemExtension) {
        this.workItemPersistence = workItemPersistence;
        this.estimatePersistence = estimatePersistence;
        this.workItemExtension = workItemExtension;
    }

    /**
     * Only links of assignable items reach the progress and status maps, so an item whose links
     * all belong to non-assignable items finds no status, gets null from
     * computeEstimateSuggestions and is skipped. All lookups finish before the first write, so any
     * exception thrown during fetching or computing leaves nothing stored.
     */
    public void applySuggestions(FullContentSchedulingPlan plan, SuggestionMode suggestionMode) throws Exception {
        Set<IWorkItem> assignableWorkItems = getAssignableWorkItems(plan);
        Map<String, Set<String>> itemIdToLinks = getItemIdToExtensionLinks(assignableWorkItems);
        Set<String> linkIds = RmUtils.mergeToSet(itemIdToLinks.values());
        RestProgressConfiguration progressConfiguration = RestProgressConfiguration.from(plan.getPlanConfiguration());
        // One bulk fetch for the merged link ids of all items, instead of a call per item.
        WorkItemExtensionLinkData extensionLinkData = workItemExtension.getExtensionLinkData(progressConfiguration,
                linkIds).getResult();
        // Both maps are keyed by extension link id, not by work item id; null values stored here
        // are later dropped by getForItem when it gathers an item's entries.
        Map<String, ProgressData> progressMap = getLinkProgresses(extensionLinkData, linkIds);
        Map<String, StatusData> statusMap = getLinkStatuses(extensionLinkData, linkIds);
        Map<String, EstimateReplanningSuggestion> suggestions =
                computeSuggestions(plan, progressMap, statusMap, suggestionMode);
        storeSuggestions(suggestions);
    }

    private static Map<String, ProgressData> getLinkProgresses(WorkItemExtensionLinkData extensionLinkData,
            Set<String> linkIds) {
        Map<String, ProgressData> map = Maps.newHashMap();
        for (String link : linkIds) {
            ProgressData fullProgress = extensionLinkData.getFullProgress(link);
            map.put(link, fullProgress);
        }
        return map;
    }

    private static Map<String, StatusData> getLinkStatuses(WorkItemExtensionLinkData extensionLinkData,
            Set<String> linkIds) {
        Map<String, StatusData> map = Maps.newHashMap();
        for (String link : linkIds) {
            StatusData statusData = extensionLinkData.getStatusData(link);
            map.put(link, statusData);
        }
        return map;
    }

    /**
     * Items with no extension links never enter the loop body and so add no key to the map.
     */
    private static Map<String, Set<String>> getItemIdToExtensionLinks(Set<IWorkItem> workItems) {
        Map<String, Set<String>> itemToLinks = Maps.newHashMap();
        for (IWorkItem workItem : workItems) {
            for (IExtensionLink extensionLink : workItem.getExtensionLinks()) {
                RmUtils.addToKeyedSets(itemToLinks, workItem.getId(), extensionLink.getExtensionLink());
            }
        }
        return itemToLinks;
    }

    /**
     * Returns all assignable workitems of the plan.
     */
    private static Set<IWorkItem> getAssignableWorkItems(IPlan plan) {
        Set<IWorkItem> assignable = Sets.newHashSet();
        for (IWorkItem workItem : plan.getWorkItems()) {
            try {
                // A failure while checking one item is logged and that item is left out, so a
                // single bad item does not stop suggestions for the rest of the plan.
                if (WorkItemConstraintChecker.isAssignable(workItem)) {
                    assignable.add(workItem);
                }
            } catch (Exception ex) {
                LOGGER.warn(String.format("Unable to compute suggestions for workitem '%s'.", workItem.getId()));
                LOGGER.exception(ex, Log.LogLevel.WARN);
            }
        }

        return assignable;
    }

    /**
     * Each suggestion has already been filtered against the current estimates, so only values that
     * differ after rounding to two decimals, or that differ only by the sign of zero, are written
     * here.
     */
    private void storeSuggestions(Map<String, EstimateReplanningSuggestion> suggestions) throws Exception {
        for (String workItemId : suggestions.keySet()) {
            EstimateReplanningSuggestion suggestion = suggestions.get(workItemId);

            // A null total means the suggested total matched the existing one, or no total was
            // suggested; the current total is then left untouched.
            if (suggestion.getTotalEstimate() != null) {
                estimatePersistence.setTotalEstimate(workItemId, new RestEstimate(suggestion.getTotalEstimate()),
                        DataMode.Replanning);
            }

            for (String stageId : suggestion.getStageEstimates().keySet()) {
                estimatePersistence.setStageEstimate(workItemId, stageId, suggestion.getStageEstimates().get(stageId),
                        DataMode.Replanning);
            }

            for (String skillId : suggestion.getSkillEstimates().keySet()) {
                estimatePersistence.setSkillEstimate(workItemId, skillId, suggestion.getSkillEstimates().get(skillId),
                        DataMode.Replanning);
            }

            // Status is only non-null when the merged link status is COMPLETED, so this never
            // writes an open status back.
            if (suggestion.getStatus() != null) {
                workItemPersistence.setReplanningStatus(workItemId, suggestion.getStatus());
            }
        }
    }

    private static Map<String, EstimateReplanningSuggestion> computeSuggestions(FullContentSchedulingPlan plan,
            Map<String, ProgressData> progressMap, Map<String, StatusData> statusMap, SuggestionMode suggestionMode) {
        // Stage percentages depend only on the plan, so they are computed once and reused for
        // every item when a self estimate has to be broken down by stage.
        Map<String, Double> stagePercentages = EstimateSuggestionTools.computeStagePercentages(plan);
        Map<String, EstimateReplanningSuggestion> suggestions = Maps.newHashMap();
        // Iterates the enriched items of the plan rather than the assignable set from
        // applySuggestions; items are matched to data purely through their link ids.
        for (IEstimationEnrichedWorkItem workItem : plan.getEstimationEnrichedWorkItems()) {
            EstimateReplanningSuggestion suggestion =
                    EstimateSuggestionUtil.computeEstimateSuggestions(plan, workItem, progressMap, statusMap,
                            stagePercentages, suggestionMode);
            // A null result means the item has no linked status, or the simple mode found it not
            // completed, or only a non-completed status was available without progress.
            if (suggestion != null) {
                suggestions.put(workItem.getId(), suggestion);
            }
        }
        return suggestions;
    }
}
