/*
 * Builds each issue's time-based self progress and, when the issue has children, merges it with
 * theirs, weighted by each one's sum. The same completeIfDone flag is used in both steps.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;

import java.util.Map;
import java.util.Set;

/**
 * Progress from logged and remaining time, an issue's own time added to that of its children.
 */
class TimeBasedFullProgressCalculator extends AbstractFullProgressCalculator {

    /**
     * When set, a done issue reports full progress in both its self and its combined value.
     */
    private final boolean completeIfDone;

    TimeBasedFullProgressCalculator(HierarchicalJiraIssueData issueHierarchy, boolean completeIfDone) {
        super(issueHierarchy);
        this.completeIfDone = completeIfDone;
    }

    @Override
    protected ProgressData createProgress(String root, Map<String, ProgressData> progressMap) {
        ProgressData selfProgress = ExtensionLinkProgress.createTimeBasedSelfProgress(issueHierarchy.getIssueData(root), completeIfDone);
        Set<ProgressData> childProgresses = getChildProgresses(root, progressMap);
        if (childProgresses.isEmpty()) {
            return selfProgress;
        }
        // For example, a self sum of 2 at 0.5 done plus one child with sum 6 at 1.0 done gives (1
        // + 6) / 8 = 0.875.
        return ProgressUtils.getCombinedProgress(childProgresses, selfProgress, completeIfDone);
    }
}
