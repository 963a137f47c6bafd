package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.alnono.roadmap.common.extensions.workitems.ProgressData;

import java.util.Set;

/**
 * Sums and combines the progress of child issues.
 */
final class ProgressUtils {

    private ProgressUtils() {
    }

    static double computeTotalSum(Set<ProgressData> progresses) {
        double sum = 0;
        for (ProgressData progress : progresses) {
            sum += progress.getSum();
        }
        return sum;
    }

    /**
     * The children's done share weighted by their work (plain average when none has work). A done
     * parent counts as complete when completeIfDone is set.
     */
    static ProgressData getCombinedProgress(Set<ProgressData> childProgresses, boolean done, boolean completeIfDone) {
        double sum = computeTotalSum(childProgresses);
        double percentage = 0;
        if (done && completeIfDone) {
            percentage = 1;
        } else if (sum > 0) {
            double doneSum = 0;
            for (ProgressData progress : childProgresses) {
                doneSum += progress.getSum() * progress.getDonePercentage();
            }
            percentage = doneSum / sum;
        } else if (!childProgresses.isEmpty()) {
            for (ProgressData progress : childProgresses) {
                percentage += progress.getDonePercentage();
            }
            percentage = percentage / childProgresses.size();
        }
        return new ExtensionLinkProgress(percentage, sum, done);
    }
    /**
     * The issue's own progress and its children's, weighted by their work; the issue's own done
     * flag is kept, and a done issue counts as complete when completeIfDone is set.
     */
    static ProgressData getCombinedProgress(Set<ProgressData> childProgresses, ProgressData selfProgress, boolean completeIfDone) {
        double sum = computeTotalSum(childProgresses) + selfProgress.getSum();
        double doneSum = selfProgress.getSum() * selfProgress.getDonePercentage();
        for (ProgressData progress : childProgresses) {
            doneSum += progress.getSum() * progress.getDonePercentage();
        }
        double percentage = sum > 0 ? doneSum / sum : selfProgress.getDonePercentage();
        if (selfProgress.isDone() && completeIfDone) {
            percentage = 1;
        }
        return new ExtensionLinkProgress(percentage, sum, selfProgress.isDone());
    }
}
