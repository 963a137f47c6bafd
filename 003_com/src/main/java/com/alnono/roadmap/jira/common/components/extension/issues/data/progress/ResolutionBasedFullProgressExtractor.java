/*
 * Turns an issue's resolution into its own progress and, for a parent, merges that with its
 * children's progress through ProgressUtils. It always passes completeIfDone as true, so a
 * resolved parent reads as complete. issueHierarchy and getChildProgresses come from the inherited
 * calculator.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;

import java.util.Map;
import java.util.Set;

/**
 * Counts resolved issues: each issue weighs 1, and a parent adds its children's counts to its own.
 */
class ResolutionBasedFullProgressExtractor extends AbstractFullProgressCalculator {

    ResolutionBasedFullProgressExtractor(HierarchicalJiraIssueData issueHierarchy) {
        super(issueHierarchy);
    }

    @Override
    protected ProgressData createProgress(String root, Map<String, ProgressData> progressMap) {
        ProgressData selfProgress = ExtensionLinkProgress.createResolutionSelfProgress(issueHierarchy.getIssueData(root));
        Set<ProgressData> childProgresses = getChildProgresses(root, progressMap);
        if (childProgresses.isEmpty()) {
            return selfProgress;
        }
        // Because true is passed, a resolved parent reports 1 even while its children are open:
        // for example, children with weight 2 and none done still give 1.
        return ProgressUtils.getCombinedProgress(childProgresses, selfProgress, true);
    }
}
