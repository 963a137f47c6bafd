package com.alnono.roadmap.common.scheduling.trafo;

/**
 * Thrown when a plan holds no work item with a usable estimate, so there is nothing to schedule.
 */
public class NoEstimatedWorkItemsDefinedException extends Exception {

    public NoEstimatedWorkItemsDefinedException() {
        super("no estimated work items defined");
    }
}
