/*
 * Pairs an open stage work package with a fixed time window and a least and most work load for one
 * scheduling step. The four bounds are stored at construction and never change. The stage, the
 * amounts and the resource types are read from the wrapped package on each call, so they show its
 * current state rather than a snapshot.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;
import java.util.Set;

class MutableTimeBoundProcessingStageWorkPackageImpl implements MutableTimeBoundStageWorkPackage {
    /**
     * Source of all work data. Nothing in this class changes it, but any change made to it through
     * other references is seen by every later getter call.
     */
    private final MutableStageWorkPackage openWork;
    private final int lowerTimeBound;
    private final int upperTimeBound;
    private final float minimumWorkLoad;
    private final float maximumWorkLoad;

    /**
     * Checks nothing: a lower bound above the upper one, or a minimum above the maximum, is stored
     * as is.
     */
    MutableTimeBoundProcessingStageWorkPackageImpl(MutableStageWorkPackage openWork, int lowerTimeBound,
            int upperTimeBound, float minimumWorkLoad, float maximumWorkLoad) {
        this.openWork = openWork;
        this.lowerTimeBound = lowerTimeBound;
        this.upperTimeBound = upperTimeBound;
        this.minimumWorkLoad = minimumWorkLoad;
        this.maximumWorkLoad = maximumWorkLoad;
    }

    @Override
    public int getLowerTimeBound() {
        return lowerTimeBound;
    }

    @Override
    public int getUpperTimeBound() {
        return upperTimeBound;
    }

    @Override
    public float getMinimumWorkLoad() {
        return minimumWorkLoad;
    }

    @Override
    public float getMaximumWorkLoad() {
        return maximumWorkLoad;
    }

    @Override
    public IProcessingStage getProcessingStage() {
        return openWork.getProcessingStage();
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts() {
        // Passes on whatever map the wrapped package returns; no copy is made here.
        return openWork.getPositiveTypeAmounts();
    }

    @Override
    public float getAmount() {
        return openWork.getAmount();
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return openWork.getResourceTypes();
    }

    @Override
    public String toString() {
        return "TimeBoundStageWork [" + openWork + ", lower=" + lowerTimeBound + ", upper=" + upperTimeBound
                + ", min=" + minimumWorkLoad + ", max=" + maximumWorkLoad + "]";
    }
}
