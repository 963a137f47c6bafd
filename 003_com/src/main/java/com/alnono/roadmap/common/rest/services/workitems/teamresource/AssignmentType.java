package com.alnono.roadmap.common.rest.services.workitems.teamresource;

/**
 * Which parts of a team assignment a bulk request writes.
 */
public enum AssignmentType {
    Everything, Sprint, Resources;

    public boolean assignEverything() {
        return this == Everything;
    }

    public boolean assignSprint() {
        return this == Everything || this == Sprint;
    }

    public boolean assignResources() {
        return this == Everything || this == Resources;
    }
}
