/*
 * Describes one stage of the process: its id, the resource types worked in it, a default
 * percentage, a position index, an optional title and a sort key. Identity rests on the id alone.
 * Both equals and hashCode use only the id and are final, so subclasses cannot change them, and
 * stages stay consistent as set and map keys.
 */
package com.alnono.roadmap.scheduling.data.processing;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.ResourceType;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.Set;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * A stage of the process with the skills (resource types) worked in it. Equal by id.
 */
@Immutable
public class ProcessingStage implements IProcessingStage {
    /**
     * The one stage used where a plan defines no stages; it holds {@link ResourceType#DUMMY_TYPE}.
     */
    public static final IProcessingStage DUMMY_STAGE = new ProcessingStage(
            ResourceType.DUMMY_TYPE.getStageId(), Sets.newHashSet(ResourceType.DUMMY_TYPE), 1f, 0, null, "0");

    private final String id;
    private final Set<IResourceType> resourceTypes;
    /**
     * Not range-checked; any float given to the constructor is kept.
     */
    private final float defaultPercentage;
    private final int index;
    private final String title;
    private final String sortKey;

    public ProcessingStage(String id, Set<IResourceType> resourceTypes, float defaultPercentage, int index,
            @Nullable String title, String sortKey) {
        this.id = Preconditions.checkNotNull(id, "id must not be null");
        // Wrapped, not copied, so changes the caller makes to the passed set remain visible
        // through getResourceTypes.
        this.resourceTypes = Collections.unmodifiableSet(Preconditions.checkNotNull(resourceTypes));
        this.defaultPercentage = defaultPercentage;
        this.index = index;
        // May be null and is read only by toString, which then prints "null".
        this.title = title;
        this.sortKey = Preconditions.checkNotNull(sortKey, "sort key must not be null");
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return resourceTypes;
    }

    @Override
    public float getDefaultPercentage() {
        return defaultPercentage;
    }

    @Override
    public int getIndex() {
        return index;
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
        // Only ProcessingStage instances can be equal. Another IProcessingStage implementation
        // with the same id is not equal to this one.
        return obj instanceof ProcessingStage && id.equals(((ProcessingStage) obj).id);
    }

    @Override
    public String toString() {
        return "ProcessingStage [id=" + id + ", index=" + index + ", title=" + title + "]";
    }
}
