package com.alnono.roadmap.common.extensions.workitems;

/**
 * The status of a linked issue.
 */
public interface StatusData {

    String getStatusId();

    String getStatusName();

    boolean isDone();
}
