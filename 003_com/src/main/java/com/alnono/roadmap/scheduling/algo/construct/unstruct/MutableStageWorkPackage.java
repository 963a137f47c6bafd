/*
 * Keeps a stage's remaining work per resource type in a mutable map that add grows and decrease
 * shrinks; getAmount and the type set are read live from that map.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import java.util.Set;

/**
 * The open work of one stage; amounts below 0.01 count as done.
 */
public class MutableStageWorkPackage implements IProcessingStageWorkPackage {
    private static final float SLACK = 0.01f;

    private final IProcessingStage stage;
    private final MutablePositivePrimitivesMap<IResourceType> amounts;

    MutableStageWorkPackage(IProcessingStage stage, PositivePrimitivesMap<IResourceType> amounts) {
        this.stage = stage;
        this.amounts = RmCollectionUtils.newMutablePositiveMap(amounts);
    }

    void add(PositivePrimitivesMap<IResourceType> work) {
        amounts.add(work);
    }

    void decrease(PositivePrimitivesMap<IResourceType> work) {
        for (IResourceType type : work.keySet()) {
            // A remainder under SLACK is set to 0. For example, 2.0 minus 1.995 leaves 0.005,
            // which becomes 0, so float error cannot leave a stage nearly but never done.
            float rest = amounts.get(type) - work.get(type);
            amounts.put(type, rest < SLACK ? 0 : rest);
        }
    }

    boolean isEmpty() {
        // Empty means the map holds no entries, so this depends on how the positive map treats the
        // zeros that decrease stores.
        return amounts.isEmpty();
    }

    @Override
    public IProcessingStage getProcessingStage() {
        return stage;
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts() {
        // Returns the live map, so later add or decrease calls show through to anyone holding the
        // result.
        return amounts;
    }

    @Override
    public float getAmount() {
        return amounts.getValueSum();
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return amounts.keySet();
    }

    @Override
    public String toString() {
        return "MutableStageWorkPackage [stage=" + stage.getId() + ", amounts=" + amounts + "]";
    }
}
