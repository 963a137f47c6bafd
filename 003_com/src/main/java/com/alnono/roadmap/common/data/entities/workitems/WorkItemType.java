package com.alnono.roadmap.common.data.entities.workitems;

/**
 * The kind of a work item, named by its stored type string (see WorkItems.Types).
 */
public enum WorkItemType {
    Initiative(WorkItems.Types.INITIATIVE), Epic(WorkItems.Types.EPIC), Story(WorkItems.Types.STORY);

    private final String type;

    WorkItemType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * An unknown type string gives null.
     */
    public static WorkItemType fromType(String type) {
        for (WorkItemType workItemType : values()) {
            if (workItemType.type.equals(type)) {
                return workItemType;
            }
        }
        return null;
    }
}
