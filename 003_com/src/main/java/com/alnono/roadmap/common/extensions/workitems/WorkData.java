package com.alnono.roadmap.common.extensions.workitems;

/**
 * The time booked on a linked issue and the time it still needs, in seconds.
 */
public interface WorkData {

    Long getTimeSpent();

    Long getRemainingEstimate();
}
