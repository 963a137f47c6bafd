package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;

/**
 * Open stage work with the window and the least and most work of the next scheduling step.
 */
public interface MutableTimeBoundStageWorkPackage extends IProcessingStageWorkPackage {
    int getLowerTimeBound();

    int getUpperTimeBound();

    float getMinimumWorkLoad();

    float getMaximumWorkLoad();
}
