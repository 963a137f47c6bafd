/*
 * Base for the work of a single stage: the stage plus a non-empty, immutable map of positive
 * amounts per resource type, both required not to be null. The amount is the map's value sum and
 * the resource types are its keys. Equality and hash code combine stage and map, so any two
 * instances with the same stage and amounts are equal, even if they are of different subclasses.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.google.common.base.Preconditions;
import java.util.Set;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Stage work package on an immutable non-empty map of positive amounts.
 */
public abstract class BaseStageWorkPackage implements IProcessingStageWorkPackage {
    private final IProcessingStage processingStage;
    private final ImmutableNonEmptyPositivePrimitivesMap<IResourceType> amounts;

    protected BaseStageWorkPackage(IProcessingStage processingStage,
            ImmutableNonEmptyPositivePrimitivesMap<IResourceType> amounts) {
        this.processingStage = Preconditions.checkNotNull(processingStage);
        this.amounts = Preconditions.checkNotNull(amounts);
    }

    @Override
    public IProcessingStage getProcessingStage() {
        return processingStage;
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts() {
        return amounts;
    }

    @Override
    public float getAmount() {
        // For example, amounts of 2 and 3.5 for two types give 5.5.
        return amounts.getValueSum();
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return amounts.keySet();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(processingStage).append(amounts).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseStageWorkPackage)) {
            return false;
        }
        BaseStageWorkPackage other = (BaseStageWorkPackage) obj;
        return new EqualsBuilder().append(processingStage, other.processingStage).append(amounts, other.amounts)
                .isEquals();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [stage=" + processingStage + ", amounts=" + amounts + "]";
    }
}
