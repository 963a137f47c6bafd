package com.alnono.roadmap.common.utils.estimate;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.IProgress;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemStatus;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.common.extensions.workitems.StatusData;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

final class EstimateSuggestionUtil {

    /**
     * Returns null when the item has no linked status, or when the only thing to say is a
     * non-completed status. SIMPLE mode and missing progress give status-only results. Otherwise
     * estimate changes are computed and then filtered against the current estimates by the
     * builder.
     */
    public static EstimateReplanningSuggestion computeEstimateSuggestions(final FullContentSchedulingPlan plan,
            IEstimationEnrichedWorkItem workItem, Map<String, ProgressData> progressMap,
            Map<String, StatusData> statusMap, Map<String, Double> stagePercentages, SuggestionMode suggestionMode) {
        // if nothing is linked, we bail out to avoid computing a status suggestion.
        // determine the item's status.
        Optional<WorkItemStatus> workItemStatus = getMergedStatus(workItem, statusMap);

        // if there is no status, bail.
        if (!workItemStatus.isPresent()) {
            // Without a resolvable status there is no suggestion at all, even if progress exists.
            return null;
        }

        // if basic mode is selected, only show status suggestions (if so).
        if (suggestionMode == SuggestionMode.SIMPLE) {
            // This is null unless every linked status is done.
            return toStatusSuggestion(workItemStatus.get());
        }

        // now we know that we have at least one link, so we can create our own objects.

        // we need planning unit config and hours per day to normalize progressess.
        final PlanningUnit planningUnit = PlanningUnit.from(plan.getPlanConfiguration().getPlanningUnit());
        final Double hoursPerDay = plan.getPlanConfiguration().getHoursPerDay();

        // now let's merge the progress over the linked adapters.
        final IProgress progress = getMergedProgress(planningUnit, hoursPerDay, workItem, progressMap);

        // if we don't have progress information, we only return a status suggestion.
        if (progress == null) {
            return toStatusSuggestion(workItemStatus.get());
        }

        final Map<String, ProgressData> progressPerStage = ProgressTools.getProgressPerStage(workItem, progressMap);

        //
        // compute estimate suggestions
        //

        // we distinguish 4 scenarios:
        // 1. no estimate exists - we calculate a total estimate suggestion (unless that's 0) and stop.
        // 2. estimate exists but no progress per stage --> adjust children.
        // 3. estimate exists and progress per stage - delta. check if some.
        // 4. estimate does not exist and progress per stage - adjust children. assume 0 root estimates.

        EstimateData data = EstimateData.createFrom(plan, workItem.getCurrentEstimates());
        Double suggestedTotalEstimate = null;
        Map<String, Double> suggestedStageEstimates = Maps.newHashMap();
        final Map<String, Double> suggestedSkillEstimates = Maps.newHashMap();

        // we define a node override function for when we go near skill level. when a stage is adapted, its skill
        // estimates have to be adapted proportionally as well.
        EstimateDataAdaptions.NodeAdaptionFunction skillLevelAdaption =
                new EstimateDataAdaptions.NodeAdaptionFunction() {
                    @Override
                    public void adaptSubNodes(EstimateData node, double stageTargetEstimate) {
                        EstimateDataAdaptions.adaptProportionally(node.getSubEstimates(), stageTargetEstimate,
                                suggestedSkillEstimates, null);
                    }
                };

        // Remaining work is the total minus the done share: a sum of 10 at 0.3 done gives a target
        // of 7.
        if (progressPerStage.size() == 0) {
            // in this case, we ignore progress per stage and just take total progress of the item.
            // this, of course, is scenario 1, 2, and 4.
            double targetEstimate = progress.getSum() * (1 - progress.getPercentage());

            // A missing self value with a nonzero child sum means the estimate lives in the
            // stages, so those are adjusted. Everything else is treated as a total estimate, with
            // a missing one counting as 0.
            if (data.getSelfValue() == null && data.getSum() != 0) {
                if (data.getSubEstimates() != null) {
                    if (targetEstimate > data.getSum()) {
                        // distribute among all sub estimates based on the proportion they have.
                        EstimateDataAdaptions.adaptProportionally(data.getSubEstimates(), targetEstimate,
                                suggestedStageEstimates, skillLevelAdaption);
                    } else if (targetEstimate < data.getSum()) {
                        // we'll have to deep-dive into things. for this, we do NODE BY NODE presolve logic - we diff for a
                        // node how much less we need to achieve, then when we go into sub nodes, we do that in a
                        // proportional fashion.
                        EstimateDataAdaptions.decrementNodeByNode(data, targetEstimate, suggestedStageEstimates,
                                skillLevelAdaption);
                    }
                    // if they're equal, no suggestion is needed.
                }
            } else {
                // With no self value and a zero child sum, any positive target becomes a plain
                // total suggestion (scenario 1). A zero target yields nothing.
                double doubleSelfValue = Objects.firstNonNull(data.getSelfValue(), 0l).doubleValue();

                if (targetEstimate > doubleSelfValue) {
                    // Raising the total leaves the stages untouched.
                    suggestedTotalEstimate = targetEstimate;
                } else if (targetEstimate < doubleSelfValue) {
                    // compute per stage estimates and use stage values to decrement.
                    if (plan.getStages().size() > 0) {
                        EstimateData brokenDownData =
                                EstimateData.createForStagePercentages(plan, stagePercentages, doubleSelfValue);
                        EstimateDataAdaptions.storeStageValues(brokenDownData, suggestedStageEstimates);
                        EstimateDataAdaptions.decrementNodeByNode(brokenDownData, targetEstimate,
                                suggestedStageEstimates, null);
                    } else {
                        suggestedTotalEstimate = targetEstimate;
                    }
                }
            }
        } else {
            // here, we have progress infos per stage. this equals scenarios 3 and 4.
            // as for scenario 4, these cases are exclusive - estimates exist are vs. do NOT exist (which only for 4
            // applies)
            // for the computation, we simply check if data.getSelfValue() is not null.

            // naive - but for the stage progresses, we need to normalize the progress data in the same fashion as above.
            Map<String, Double> stageTargetValues =
                    Maps.transformValues(progressPerStage, new Function<ProgressData, Double>() {
                        @Override
                        public Double apply(@Nullable ProgressData progress) {
                            // Maps.transformValues returns a lazy view, so this normalisation runs
                            // again on every lookup of a stage value.
                            IProgress normalizedProgress = toNormalizedProgress(progress.getSum(),
                                    progress.getDonePercentage(), planningUnit, hoursPerDay);
                            return normalizedProgress.getSum() * (1 - normalizedProgress.getPercentage());
                        }
                    });

            if (data.getSelfValue() != null) {
                // scenario 3 - here we have an estimate but no further estimates. therefore, we break the estimate
                // down by stage and set the stages to their progress based target values.
                EstimateData brokenDownData =
                        EstimateData.createForStagePercentages(plan, stagePercentages, data.getSelfValue());
                EstimateDataAdaptions.storeStageValues(brokenDownData, suggestedStageEstimates);
                EstimateDataAdaptions.setNodesToValues(brokenDownData.getSubEstimates(), stageTargetValues,
                        suggestedStageEstimates, null);
            } else {
                if (data.getSubEstimates() != null) {
                    // scenario 4 - again, similar to above.
                    EstimateDataAdaptions.setNodesToValues(data.getSubEstimates(), stageTargetValues,
                            suggestedStageEstimates, skillLevelAdaption);
                } else {
                    // This happens when progress per stage exists but the item has neither a total
                    // nor stage estimates. The exception aborts suggestion computation for the
                    // whole plan.
                    throw new RuntimeException("Unexpected path reached in replanning suggestion calculation.");
                }
            }
        }

        // The builder drops every suggested value that matches the current estimates.
        EstimateReplanningSuggestion replanningResult =
                EstimateReplanningSuggestionBuilder.build(workItem.getCurrentEstimates(), plan, workItemStatus,
                        suggestedTotalEstimate, suggestedStageEstimates, suggestedSkillEstimates);
        return replanningResult;
    }

    /**
     * Only COMPLETED yields a suggestion. Any other status gives null.
     */
    private static EstimateReplanningSuggestion toStatusSuggestion(WorkItemStatus status) {
        if (WorkItemStatus.COMPLETED == status) {
            return new EstimateReplanningSuggestion(status.value());
        } else {
            return null;
        }
    }

    /**
     * Creates a progress object that takes the base progress and the mode and creates a normalized object.
     */
    private static IProgress toNormalizedProgress(final double sum, final double percentage,
            PlanningUnit planningUnit, Double hoursPerDay) {
        // Only the sum is converted into the plan's planning unit. The done percentage is
        // unit-free and stays as given.
        final double adaptedSum = sum * EstimateConversionUtil.getCoefficient(planningUnit, hoursPerDay);

        return new IProgress() {
            @Override
            public Double getPercentage() {
                return percentage;
            }

            @Override
            public Double getSum() {
                return adaptedSum;
            }
        };
    }

    /**
     * Returns a merged progress for a work item, normalized based on planning unit and hours per day.
     */
    private static IProgress getMergedProgress(final PlanningUnit planningUnit, Double hoursPerDay, IWorkItem workItem,
            Map<String, ProgressData> linkProgressMap) {
        // Returns null when none of the item's links has progress data.
        final Set<ProgressData> linkProgressesForItem = getProgressesForItem(workItem, linkProgressMap);

        if (linkProgressesForItem.isEmpty()) {
            return null;
        } else {
            double percentage;
            double sumSum = 0;
            double doneSum = 0;
            boolean allDone = true;

            Set<ProgressData> allProgresses = Sets.newHashSet(linkProgressesForItem);
            for (ProgressData progress : allProgresses) {
                allDone = allDone && progress.isDone();
                double sum = progress.getSum();
                sumSum += sum;
                // This is a sum-weighted average: links of sum 10 at 0.5 and sum 30 at 0.1 give (5
                // + 3) / 40 = 0.2.
                doneSum += progress.getDonePercentage() * sum;
            }

            // without any progress sum, the item counts as fully done only if all links are done.
            if (sumSum > 0) {
                percentage = doneSum / sumSum;
            } else {
                // A zero total would make the division undefined, so the done flags decide between
                // 1 and 0.
                percentage = allDone ? 1 : 0;
            }

            IProgress progress = toNormalizedProgress(sumSum, percentage, planningUnit, hoursPerDay);
            return progress;
        }
    }

    /**
     * COMPLETED only when every linked status is done, OPEN otherwise. The result is absent when
     * no link has status data.
     */
    private static Optional<WorkItemStatus> getMergedStatus(IWorkItem workItem, Map<String, StatusData> statuses) {
        Set<StatusData> workItemStatuses = getStatusesForItem(workItem, statuses);
        if (workItemStatuses.isEmpty()) {
            return Optional.absent();
        } else {
            if (Iterables.all(workItemStatuses, new Predicate<StatusData>() {
                @Override
                public boolean apply(StatusData statusData) {
                    return statusData.isDone();
                }
            })) {
                return Optional.of(WorkItemStatus.COMPLETED);
            } else {
                return Optional.of(WorkItemStatus.OPEN);
            }
        }
    }

    private static Set<ProgressData> getProgressesForItem(IWorkItem workItem,
            final Map<String, ProgressData> progresses) {
        return getForItem(workItem, new Function<String, ProgressData>() {
            @Override
            public ProgressData apply(@Nullable String key) {
                return progresses.get(key);
            }
        });
    }

    private static Set<StatusData> getStatusesForItem(IWorkItem workItem, final Map<String, StatusData> statuses) {
        return getForItem(workItem, new Function<String, StatusData>() {
            @Override
            public StatusData apply(@Nullable String key) {
                return statuses.get(key);
            }
        });
    }

    private static <T> Set<T> getForItem(IWorkItem workItem, Function<String, T> getterFunction) {
        // Results are collected in a set, so equal elements from different links are kept once.
        Set<T> elements = Sets.newHashSet();
        List<? extends IExtensionLink> extensionLinks = workItem.getExtensionLinks();
        for (IExtensionLink extensionLink : extensionLinks) {
            T element = getterFunction.apply(extensionLink.getExtensionLink());
            // Links that have no entry in the map are skipped.
            if (element != null) {
                elements.add(element);
            }
        }

        return elements;
    }
}
