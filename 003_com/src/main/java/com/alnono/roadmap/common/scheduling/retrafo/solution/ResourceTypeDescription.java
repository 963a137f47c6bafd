/*
 * Copies the id and stage id out of a scheduler resource type, so the solution can show the type
 * without holding it.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.scheduling.data.work.IResourceType;

import javax.annotation.concurrent.Immutable;

/**
 * Describes a resource type; equal when the type ids are equal.
 */
@Immutable
public class ResourceTypeDescription implements IResourceTypeDescription {

    private final String id;
    private final String stageId;

    public ResourceTypeDescription(IResourceType type) {
        this.id = type.getId();
        this.stageId = type.getStageId();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getStageId() {
        return stageId;
    }

    @Override
    public boolean equals(Object obj) {
        // The stage id plays no part here: two descriptions with the same id but different stages
        // are equal and hash alike, and a null id makes both equals and hashCode throw.
        return obj instanceof ResourceTypeDescription && id.equals(((ResourceTypeDescription) obj).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceTypeDescription [id=" + id + ", stageId=" + stageId + "]";
    }
}
