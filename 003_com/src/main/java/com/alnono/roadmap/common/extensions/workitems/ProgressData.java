package com.alnono.roadmap.common.extensions.workitems;

/**
 * The progress of a linked issue: its total amount of work, the done share of it (0..1) and
 * whether it is done.
 */
public interface ProgressData {

    double getSum();

    double getDonePercentage();

    boolean isDone();
}
