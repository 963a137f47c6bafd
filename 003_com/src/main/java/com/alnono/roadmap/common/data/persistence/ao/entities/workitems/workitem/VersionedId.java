package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

/**
 * An entity id with the entity's version after a change; "-1" with a null version for no entity.
 */
public class VersionedId {

    private final String id;

    private final Long version;

    public VersionedId(String id, Long version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public Long getVersion() {
        return version;
    }
}
