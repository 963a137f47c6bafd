/*
 * Computes full story-point progress for issues in a hierarchy; the base class calls
 * createProgress with an issue key and a map from which the children's progress is drawn. An issue
 * with points combines its children with a self progress of its own points. When those children
 * add up to zero, completion and done come from a resolution-based full progress computed once for
 * the whole hierarchy in createInstance, while the sum stays the issue's points. An issue without
 * points is either a leaf with an empty value or a combination of its children with its own done
 * flag.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;

import java.util.Map;
import java.util.Set;

public class ResolutionBasedStoryPointFullProgressCalculator extends AbstractFullProgressCalculator {

    private final FailSafeCustomFieldReader customFieldReader;

    /**
     * Resolution-based full progress per issue key, built before construction and read only for
     * estimated issues whose children sum to zero.
     */
    private final Map<String, ProgressData> resolutionBasedProgresses;

    ResolutionBasedStoryPointFullProgressCalculator(FailSafeCustomFieldReader customFieldReader, HierarchicalJiraIssueData issueHierarchy, Map<String, ProgressData> resolutionBasedProgresses) {
        super(issueHierarchy);
        this.customFieldReader = customFieldReader;
        this.resolutionBasedProgresses = resolutionBasedProgresses;
    }

    @Override
    protected ProgressData createProgress(String root, Map<String, ProgressData> progressMap) {
        // Absent covers both an unknown key and an unset field, and both take the not-estimated
        // path.
        Optional<Double> points = customFieldReader.getCustomFieldValueForIssueId(root);
        if (points.isPresent()) {
            return createEstimatedProgress(root, points.get(), progressMap);
        } else {
            return createNotEstimatedProgress(root, progressMap);
        }
    }

    private ProgressData createEstimatedProgress(String root, double points, Map<String, ProgressData> progressMap) {
        Set<ProgressData> childProgresses = getChildProgresses(root, progressMap);
        // A leaf keeps its own points with no combining.
        if (childProgresses.isEmpty()) {
            return ExtensionLinkProgress.createValueBasedSelfProgress(issueHierarchy.getIssueData(root), points);
        }

        double childrenSum = ProgressUtils.computeTotalSum(childProgresses);

        ProgressData resolutionBasedProgress = this.resolutionBasedProgresses.get(root);
        ProgressData selfProgress = ExtensionLinkProgress.createValueBasedSelfProgress(issueHierarchy.getIssueData(root), points);
        // Example: a 5-point issue whose children all lack points has childrenSum 0, so it takes
        // the resolution-based percentage and done flag with sum 5 from its self progress.
        if (childrenSum == 0) {
            return new ExtensionLinkProgress(resolutionBasedProgress.getDonePercentage(), selfProgress.getSum(), resolutionBasedProgress.isDone());
        }

        // Children with a nonzero total are combined with the issue's own point-valued self
        // progress.
        return ProgressUtils.getCombinedProgress(childProgresses, selfProgress, true);
    }

    private ProgressData createNotEstimatedProgress(String root, Map<String, ProgressData> treeMap) {
        Set<ProgressData> childProgresses = getChildProgresses(root, treeMap);

        if (childProgresses.isEmpty()) {
            // A leaf without points gets a self progress with a null value.
            return ExtensionLinkProgress.createValueBasedSelfProgress(issueHierarchy.getIssueData(root), null);
        }

        return ProgressUtils.getCombinedProgress(childProgresses, issueHierarchy.getIssueData(root).isDone(), true);
    }

    /**
     * Runs the whole resolution-based calculation before construction so its map is ready for the
     * zero-children case.
     */
    public static FullProgressCalculator createInstance(FailSafeCustomFieldReader storyPointReader, HierarchicalJiraIssueData issueHierarchy) {
        Map<String, ProgressData> resolutionBasedFullProgresses = new ResolutionBasedFullProgressExtractor(issueHierarchy).calculate();
        return new ResolutionBasedStoryPointFullProgressCalculator(storyPointReader, issueHierarchy, resolutionBasedFullProgresses);
    }
}
