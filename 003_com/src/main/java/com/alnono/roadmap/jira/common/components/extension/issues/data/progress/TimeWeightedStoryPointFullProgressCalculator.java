/*
 * Computes full story-point progress over a hierarchy in the same shape as the resolution-based
 * variant, but takes completion from time tracking. createInstance first runs a time-based full
 * calculation and a time-weighted self extraction over all issue info, then hands both maps to the
 * constructor. An estimated issue whose children add up to zero gets the time-based full
 * completion and done flag with the self extraction's sum; otherwise its children are combined
 * with its self entry. Issues without points go through the same not-estimated logic as the
 * resolution-based variant.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;

import java.util.Map;
import java.util.Set;

/**
 * Weights progress by the story points entered in each issue. An issue's own completion is taken from its time-based
 * progress.
 *
 */
class TimeWeightedStoryPointFullProgressCalculator extends AbstractFullProgressCalculator {

    private final FailSafeCustomFieldReader customFieldReader;

    /**
     * Time-based full progress per issue key; the constructor receives it under the name
     * subTaskProgresses.
     */
    private final Map<String, ProgressData> timeBasedFullProgresses;

    /**
     * Per-issue self progress: time-based completion with the story points read by the same reader
     * as the sum.
     */
    private final Map<String, ProgressData> timeBasedSelfProgresses;

    TimeWeightedStoryPointFullProgressCalculator(FailSafeCustomFieldReader customFieldReader,
                                                 HierarchicalJiraIssueData issueHierarchy,
                                                 Map<String, ProgressData> subTaskProgresses,
                                                 Map<String, ProgressData> timeBasedSelfProgresses) {
        super(issueHierarchy);
        this.customFieldReader = customFieldReader;
        this.timeBasedFullProgresses = subTaskProgresses;
        this.timeBasedSelfProgresses = timeBasedSelfProgresses;
    }

    @Override
    protected ProgressData createProgress(String root, Map<String, ProgressData> progressMap) {
        // Absent points, from an unknown key or an unset field, take the not-estimated path.
        Optional<Double> points = customFieldReader.getCustomFieldValueForIssueId(root);
        if (points.isPresent()) {
            return createEstimatedProgress(root, points.get(), progressMap);
        } else {
            return createNotEstimatedProgress(root, progressMap);
        }
    }

    private ProgressData createEstimatedProgress(String root, double points, Map<String, ProgressData> progressMap) {
        Set<ProgressData> childProgresses = getChildProgresses(root, progressMap);
        // A leaf keeps its own points without using either precomputed map.
        if (childProgresses.isEmpty()) {
            return ExtensionLinkProgress.createValueBasedSelfProgress(issueHierarchy.getIssueData(root), points);
        }

        // Zero here means no child carries any value, so the children give no weight to combine
        // with.
        double childrenSum = ProgressUtils.computeTotalSum(childProgresses);

        ProgressData fullProgress = timeBasedFullProgresses.get(root);
        // Because the self map was built with this same reader, its sum equals the points read
        // above for this key.
        ProgressData selfProgress = timeBasedSelfProgresses.get(root);
        if (childrenSum == 0) {
            // Example: an 8-point issue whose children have no points gets the time-based full
            // percentage and done flag with sum 8.
            return new ExtensionLinkProgress(fullProgress.getDonePercentage(), selfProgress.getSum(), fullProgress.isDone());
        }

        // The self entry brings time-based completion for the issue's own points into the
        // combination.
        return ProgressUtils.getCombinedProgress(childProgresses, selfProgress, true);
    }

    private ProgressData createNotEstimatedProgress(String root, Map<String, ProgressData> treeMap) {
        Set<ProgressData> childProgresses = getChildProgresses(root, treeMap);

        if (childProgresses.isEmpty()) {
            return ExtensionLinkProgress.createValueBasedSelfProgress(issueHierarchy.getIssueData(root), null);
        }

        // Without points, the issue's own done flag stands in for a self progress when combining
        // its children.
        return ProgressUtils.getCombinedProgress(childProgresses, issueHierarchy.getIssueData(root).isDone(), true);
    }

    public static FullProgressCalculator createInstance(FailSafeCustomFieldReader storyPointReader, HierarchicalJiraIssueData issueHierarchy) {
        // Passes true for the flag that FullProgressCalculatorFactory fills from
        // isCompleteIfResolved.
        Map<String, ProgressData> timeBasedFullProgresses = new TimeBasedFullProgressCalculator(issueHierarchy, true).calculate();
        TimeWeightedStoryPointSelfProgressExtractor selfProgressExtractor = new TimeWeightedStoryPointSelfProgressExtractor(storyPointReader);
        // Self progress is keyed by issue info, while the reader looks up issues by key, so both
        // maps must use the same keys for the lookups to match.
        Map<String, ProgressData> timeBasedSelfProgresses = selfProgressExtractor.getProgressData(issueHierarchy.getIssueInfoByKey());
        return new TimeWeightedStoryPointFullProgressCalculator(storyPointReader, issueHierarchy, timeBasedFullProgresses, timeBasedSelfProgresses);
    }
}
