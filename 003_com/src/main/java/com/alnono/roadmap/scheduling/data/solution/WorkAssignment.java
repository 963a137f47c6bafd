/*
 * Records one piece of planned work: the amount a resource gives to an item, for one resource type
 * and stage, in one work slot of a group, within one release. Every reference is checked non-null
 * and the amount must be strictly positive. All interval methods delegate to the slot, so the
 * assignment spans exactly its slot's steps whatever the amount. No equals or hashCode is defined,
 * so sets of assignments compare them by identity.
 */
package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import javax.annotation.concurrent.Immutable;

/**
 * A work assignment; its interval is that of its work slot.
 */
@Immutable
public class WorkAssignment implements IWorkAssignment {
    private final String itemId;
    private final IWorkResource resource;
    private final IResourceGroup resourceGroup;
    private final IResourceType resourceType;
    private final IProcessingStage stage;
    private final IWorkSlot workSlot;
    /**
     * Exposed through getAssignedWorkUnits; it is guaranteed to be above zero.
     */
    private final float amount;
    private final IEpisode episode;

    public WorkAssignment(String itemId, IWorkResource resource, IResourceGroup resourceGroup,
            IResourceType resourceType, IProcessingStage stage, IWorkSlot workSlot, float amount, IEpisode episode) {
        this.itemId = Preconditions.checkNotNull(itemId);
        this.resource = Preconditions.checkNotNull(resource);
        this.resourceGroup = Preconditions.checkNotNull(resourceGroup);
        this.resourceType = Preconditions.checkNotNull(resourceType);
        this.stage = Preconditions.checkNotNull(stage);
        this.workSlot = Preconditions.checkNotNull(workSlot);
        // Zero and negative amounts throw IllegalArgumentException. NaN is rejected too, because
        // NaN > 0 is false.
        Preconditions.checkArgument(amount > 0, "assigned work must be positive");
        this.amount = amount;
        this.episode = Preconditions.checkNotNull(episode);
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public IWorkResource getResource() {
        return resource;
    }

    @Override
    public IResourceGroup getResourceGroup() {
        return resourceGroup;
    }

    @Override
    public IResourceType getResourceType() {
        return resourceType;
    }

    @Override
    public IProcessingStage getProcessingStage() {
        return stage;
    }

    @Override
    public IWorkSlot getWorkSlot() {
        return workSlot;
    }

    @Override
    public float getAssignedWorkUnits() {
        return amount;
    }

    @Override
    public IEpisode getProjectEpisode() {
        return episode;
    }

    @Override
    public int getStart() {
        // Start and end are the slot's own. For example, an assignment in the slot 14..20 spans
        // all seven steps even if its amount is small.
        return workSlot.getStart();
    }

    @Override
    public int getEnd() {
        return workSlot.getEnd();
    }

    @Override
    public int getLength() {
        return workSlot.getLength();
    }

    @Override
    public boolean contains(int value) {
        return workSlot.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval interval) {
        return workSlot.getOverlappingInterval(interval);
    }

    @Override
    public String toString() {
        // Prints ids and the slot index instead of the whole resource, type, stage and slot
        // objects.
        return "WorkAssignment [item=" + itemId + ", resource=" + resource.getId() + ", type=" + resourceType.getId()
                + ", stage=" + stage.getId() + ", slot=" + workSlot.getIndex() + ", amount=" + amount + "]";
    }
}
