package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.IPartialUnstructuredItemStageProblem;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;
import java.util.List;

/**
 * LP of one stage step: one variable per resource and type it works (its work on that type). Each resource does
 * at most its available work, each type at most its demand, all together between the step's least and most work.
 */
public interface IUnstructuredStageLpProblem {
    IPartialUnstructuredItemStageProblem getStageProblem();

    /**
     * The resource of each variable, by variable index.
     */
    List<IMutableResource> getVariableResources();

    /**
     * The resource type of each variable, by variable index.
     */
    List<IResourceType> getVariableTypes();

    PositivePrimitivesMap<IMutableResource> getAvailableWork();

    PositivePrimitivesMap<IResourceType> getDemand();

    float getMinimumWork();

    float getMaximumWork();
}
