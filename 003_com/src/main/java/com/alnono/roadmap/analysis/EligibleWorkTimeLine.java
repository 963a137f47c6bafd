/*
 * Answers how much work of each resource type is eligible for a resource group at a given time
 * step by sampling that group's per-type step functions. It holds the functions and the end time
 * given at construction and does no computation beyond the lookup.
 */
package com.alnono.roadmap.analysis;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.Map;

class EligibleWorkTimeLine implements IEligibleWorkTimeLine {

    /**
     * Kept as given, without a copy, so later changes by the caller show through.
     */
    private final Map<IResourceGroup, Map<IResourceType, IBoundedDiscreteStepFunction>> eligibilityFunctions;
    private final int endTime;

    EligibleWorkTimeLine(
            Map<IResourceGroup, Map<IResourceType, IBoundedDiscreteStepFunction>> eligibilityFunctions,
            int endTime) {
        this.eligibilityFunctions = eligibilityFunctions;
        this.endTime = endTime;
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getEligibleWorkForTimeAndResourceGroup(
            int timeStep,
            IResourceGroup resourceGroup) {

        // A group with no entry gives an empty map, and a type whose function's bound is below
        // timeStep is left out rather than counted as zero.
        MutablePositivePrimitivesMap<IResourceType> eligible = RmCollectionUtils.newMutablePositiveMap();
        if (eligibilityFunctions.containsKey(resourceGroup))
        {
            Map<IResourceType, IBoundedDiscreteStepFunction> eligibleForGroup = eligibilityFunctions.get(resourceGroup);
            for (Map.Entry<IResourceType, IBoundedDiscreteStepFunction> functionEntry: eligibleForGroup.entrySet()) {
                Optional<Float> eligibleAmount = functionEntry.getValue().getAt(timeStep);
                if (eligibleAmount.isPresent()){
                    eligible.add(functionEntry.getKey(), eligibleAmount.get());
                }
            }
        }

        return eligible;
    }

    @Override
    public int getEndTime() {
        return endTime;
    }
}
