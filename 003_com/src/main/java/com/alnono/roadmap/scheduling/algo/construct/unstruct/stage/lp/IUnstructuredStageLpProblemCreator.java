package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.IPartialUnstructuredItemStageProblem;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.google.common.base.Optional;

/**
 * Builds the LP of a stage step for the given available work per resource.
 */
public interface IUnstructuredStageLpProblemCreator {
    Optional<IUnstructuredStageLpProblem> tryCreateInstance(IPartialUnstructuredItemStageProblem stageProblem,
            PositivePrimitivesMap<IMutableResource> availableWork);
}
