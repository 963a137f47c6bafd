/*
 * Describes the work of one activity within one processing stage: an optional direct demand
 * package plus a list of sub-tasks for that stage. The two-argument constructor takes the stage
 * from the demand and uses no sub-tasks; the four-argument one accepts both explicitly. At
 * construction the per-resource-type amounts of the direct demand and of every sub-task are summed
 * into overallDemand, which backs getAmount, getResourceTypes and getOverallDemand, while
 * getPositiveTypeAmounts reports the direct demand only. Equality and hashing use the id alone.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Activity implementation defined via stage / aggregated work package
 *
 */
@Immutable
public class Activity implements IActivity {

    private final String id;
    private final IProcessingStageWorkPackage activityDemand;
    private final List<IStageTask> subTasks;
    private final PositivePrimitivesMap<IResourceType> overallDemand;
    private final IProcessingStage stage;

    /**
     * constructor for an activity without sub tasks, using the stage of the given demand
     *
     * @param id activity id
     * @param activityDemand activity demand
     */
    public Activity(final String id, final IProcessingStageWorkPackage activityDemand) {
        this(id, activityDemand.getProcessingStage(), Optional.of(activityDemand), Lists.<IStageTask>newArrayList());
    }

    public Activity(final String id, final IProcessingStage stage, final Optional<IProcessingStageWorkPackage> activityDemand, final List<IStageTask> subTasks) {
        this.id = Preconditions.checkNotNull(id, "id must not be null");
        // Stored as a nullable field, which is why getPositiveTypeAmounts tests for null.
        this.activityDemand = activityDemand.orNull();
        // The list is stored as passed, not wrapped, so getStageTasks returns the caller's own
        // list instance.
        this.subTasks = Preconditions.checkNotNull(subTasks, "subtask list must not be null");
        // Unlike id and subTasks, stage is not null-checked.
        this.stage = stage;

        this.overallDemand = calculateOverallDemand(activityDemand, subTasks);
    }

    private PositivePrimitivesMap<IResourceType> calculateOverallDemand(final Optional<IProcessingStageWorkPackage> activityDemand, final List<IStageTask> subTasks) {
        // Starts from an empty map and adds the direct demand, if present, and then each
        // sub-task's amounts in list order; with no demand and no sub-tasks the result stays
        // empty.
        final MutablePositivePrimitivesMap<IResourceType> sum = RmCollectionUtils.newMutablePositiveMap();

        if (activityDemand.isPresent()) {
            sum.add(activityDemand.get().getPositiveTypeAmounts());
        }

        for (final IStageTask subTask : subTasks) {
            sum.add(subTask.getPositiveTypeAmounts());
        }

        return sum;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public IProcessingStage getProcessingStage() {
        return stage;
    }

    @Override
    public float getAmount() {
        // Computed from overallDemand, so sub-task amounts count here even though
        // getPositiveTypeAmounts leaves them out.
        return this.overallDemand.getValueSum();
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return this.overallDemand.keySet();
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts() {
        if (this.activityDemand != null) {
            return this.activityDemand.getPositiveTypeAmounts();
        }
        // Without a direct demand, a new empty map is returned on each call rather than the
        // sub-task amounts.
        return RmCollectionUtils.newMutablePositiveMap();
    }

    @Override
    public List<IStageTask> getStageTasks() {
        return this.subTasks;
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getOverallDemand() {
        return overallDemand;
    }

    @Override
    public String toString() {
        return "Activity [id=" + this.id + "]";
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder().append(this.id).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Activity)) {
            return false;
        }
        final Activity other = (Activity) obj;

        // Only the id is compared, so two activities with the same id but different demands are
        // equal; hashCode above also uses only the id.
        return new EqualsBuilder().append(this.id, other.id).isEquals();
    }

}
