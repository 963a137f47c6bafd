package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;

/**
 * The progress of a linked issue: done share (0..1), total amount of work, done flag.
 */
public class ExtensionLinkProgress implements ProgressData {

    private final double donePercentage;
    private final double sum;
    private final boolean done;

    public ExtensionLinkProgress(double donePercentage, double sum, boolean done) {
        this.donePercentage = donePercentage;
        this.sum = sum;
        this.done = done;
    }

    @Override
    public double getSum() {
        return sum;
    }

    @Override
    public double getDonePercentage() {
        return donePercentage;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    /**
     * Weighs the issue by the given value (0 when null); complete only when the issue is done.
     */
    public static ProgressData createValueBasedSelfProgress(JiraLinkEnrichmentData data, Double value) {
        return new ExtensionLinkProgress(data.isDone() ? 1 : 0, value == null ? 0 : value, data.isDone());
    }

    /**
     * Weighs the issue by logged plus remaining time; the logged share is done. A done issue counts
     * as complete when completeIfDone is set.
     */
    public static ProgressData createTimeBasedSelfProgress(JiraLinkEnrichmentData data, boolean completeIfDone) {
        double spent = data.getTimeSpent() == null ? 0 : data.getTimeSpent();
        double remaining = data.getRemainingEstimate() == null ? 0 : data.getRemainingEstimate();
        double sum = spent + remaining;
        double percentage = sum > 0 ? spent / sum : 0;
        if (data.isDone() && (completeIfDone || sum == 0)) {
            percentage = 1;
        }
        return new ExtensionLinkProgress(percentage, sum, data.isDone());
    }

    /**
     * Each issue weighs 1 and is complete when done.
     */
    public static ProgressData createResolutionSelfProgress(JiraLinkEnrichmentData data) {
        return new ExtensionLinkProgress(data.isDone() ? 1 : 0, 1, data.isDone());
    }

    @Override
    public String toString() {
        return String.format("%.3f of %.3f%s", donePercentage, sum, done ? " (done)" : "");
    }
}
