package com.alnono.roadmap.common.scheduling.retrafo.solution;

/**
 * When a release is scheduled: its start and end as instants (the end is the start of the day
 * after the release's last day), and whether it misses its fixed end.
 */
public interface IReleaseSchedule {

    String getReleaseId();

    String getStreamId();

    long getStart();

    long getEnd();

    boolean isDelayed();
}
