/*
 * Immutable resource type with an id, a share within its stage, a stage id, an optional title and
 * generated flag, and a sort key. Equality and hash code use the id alone and are final, so types
 * with the same id stand for each other as set members or map keys, whatever their other fields
 * hold.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * A skill of a stage. Equal by id.
 */
@Immutable
public class ResourceType implements IResourceType {
    /**
     * The one type used where a plan defines no skills.
     */
    public static final IResourceType DUMMY_TYPE = new ResourceType("dummy-type", 1f, "dummy-stage", "dummy-type",
            true, "0");

    private final String id;
    private final float percentage;
    private final String stageId;
    private final String title;
    /**
     * Boxed so that null can mean not known, which isGenerated reports as absent.
     */
    private final Boolean generated;
    private final String sortKey;

    public ResourceType(String id, float percentage, String stageId, @Nullable String title,
            @Nullable Boolean generated, String sortKey) {
        this.id = Preconditions.checkNotNull(id, "id must not be null");
        // Not checked here, so no range is enforced on the share.
        this.percentage = percentage;
        this.stageId = stageId;
        this.title = title;
        this.generated = generated;
        this.sortKey = Preconditions.checkNotNull(sortKey, "sort key must not be null");
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public float getPercentageWithinProcessingStage() {
        return percentage;
    }

    @Override
    public Optional<Boolean> isGenerated() {
        return Optional.fromNullable(generated);
    }

    @Override
    public String getStageId() {
        return stageId;
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Only ResourceType instances can be equal; another IResourceType implementation with the
        // same id is not.
        return obj instanceof ResourceType && id.equals(((ResourceType) obj).id);
    }

    @Override
    public String toString() {
        return "ResourceType [id=" + id + ", title=" + title + "]";
    }
}
