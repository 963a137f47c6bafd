package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.alnono.roadmap.common.extensions.workitems.ProgressData;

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

    @Override
    public String toString() {
        return String.format("%.3f of %.3f%s", donePercentage, sum, done ? " (done)" : "");
    }
}
