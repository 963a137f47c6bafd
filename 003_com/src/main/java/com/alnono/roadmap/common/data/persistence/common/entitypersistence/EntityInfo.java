package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

/**
 * The plan an entity belongs to, with the versions of the plan, its schedule and the entity.
 */
public class EntityInfo {

    private final String planId;

    private final Long planVersion;

    private final Long schedulingVersion;

    private final Long entityVersion;

    public EntityInfo(String planId, Long planVersion, Long schedulingVersion, Long entityVersion) {
        this.planId = planId;
        this.planVersion = planVersion;
        this.schedulingVersion = schedulingVersion;
        this.entityVersion = entityVersion;
    }

    public String getPlanId() {
        return planId;
    }

    public Long getPlanVersion() {
        return planVersion;
    }

    public Long getSchedulingVersion() {
        return schedulingVersion;
    }

    public Long getEntityVersion() {
        return entityVersion;
    }
}
