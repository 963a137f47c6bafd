/*
 * Adds up custom field values through a hierarchy with no weighting, and treats completion as all
 * or nothing. An estimated issue's sum is its own value plus its children's total, and it counts
 * as complete only when it is done itself, whatever its children report. An issue without a value
 * is either a zero-sum leaf or a combination of its children with its own done flag.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;

import java.util.Map;
import java.util.Set;

/**
 * Adds up the custom field values of an issue and its children without weighting. An estimated issue counts as complete
 * only when it is done itself.
 *
 */
class UnweightedFieldFullProgressCalculator extends AbstractFullProgressCalculator {

    private final FailSafeCustomFieldReader customFieldReader;

    UnweightedFieldFullProgressCalculator(FailSafeCustomFieldReader customFieldReader, HierarchicalJiraIssueData issueHierarchy) {
        super(issueHierarchy);
        this.customFieldReader = customFieldReader;
    }

    @Override
    protected ProgressData createProgress(String root, Map<String, ProgressData> treeMap) {
        Optional<Double> points = customFieldReader.getCustomFieldValueForIssueId(root);
        if (points.isPresent()) {
            return createEstimatedProgress(root, points.get(), treeMap);
        } else {
            return createNotEstimatedProgress(root, treeMap);
        }
    }

    private ProgressData createEstimatedProgress(String root, double estimate, Map<String, ProgressData> treeMap) {
        Set<ProgressData> childProgresses = getChildProgresses(root, treeMap);
        // Example: an estimate of 3 with child sums 2 and 5 gives sum 10, even when none of the
        // children is estimated.
        double sum = ProgressUtils.computeTotalSum(childProgresses) + estimate;
        boolean done = issueHierarchy.getIssueData(root).isDone();
        double percentage = 0;
        // Children's completion is ignored here: an issue that is not done reports 0 even if every
        // child is done.
        if (done) {
            percentage = 1;
        }
        return new ExtensionLinkProgress(percentage, sum, done);
    }

    private ProgressData createNotEstimatedProgress(String root, Map<String, ProgressData> treeMap) {
        Set<ProgressData> childProgresses = getChildProgresses(root, treeMap);
        boolean done = issueHierarchy.getIssueData(root).isDone();

        // A leaf without a value gets sum 0 and a percentage of 1 or 0 from its done flag.
        if (childProgresses.isEmpty()) {
            double percentage = 0;
            if (done) {
                percentage = 1;
            }
            return new ExtensionLinkProgress(percentage, 0, done);
        }

        // Only unestimated parents take their completion from their children.
        return ProgressUtils.getCombinedProgress(childProgresses, done, true);
    }
}
