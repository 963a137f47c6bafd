package com.alnono.roadmap.common.data.entities.workitems;

/**
 * The status of a work item, stored by its integer value.
 */
public enum WorkItemStatus {
    OPEN(0), COMPLETED(1);

    private final int value;

    WorkItemStatus(int value) {
        this.value = value;
    }

    public Integer value() {
        return value;
    }
}
