package com.alnono.roadmap.common.data.entities.common;

/**
 * An entity stored in a plan: a string id and a version counter for optimistic updates.
 */
public interface IIdentifiable extends com.alnono.util.IIdentifiable {

    Long getVersion();

    void setVersion(Long version);
}
