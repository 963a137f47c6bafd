/*
 * Creates stage work packages from a stage and a map of amounts per resource type, through a
 * factory that returns absent when no usable amount remains. The factory hands the map to
 * ImmutableNonEmptyPositiveTroveMap.tryCreate, checks the remaining keys against the stage's
 * resource types, and only then calls the package-private constructor, which passes the stage and
 * the map on to BaseStageWorkPackage.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.LogUtil;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * {@link IProcessingStageWorkPackage} - immutable implementation
 *
 */
@Immutable
public class ProcessingStageWorkPackage extends BaseStageWorkPackage {
    private static final Log LOGGER = Log.with(ProcessingStageWorkPackage.class);

    ProcessingStageWorkPackage(IProcessingStage processingStage, ImmutableNonEmptyPositivePrimitivesMap<IResourceType> positiveWorkAmountMap) {
        super(processingStage, positiveWorkAmountMap);
    }

    public static Optional<IProcessingStageWorkPackage> tryCreateFromDemandMap(
            final IProcessingStage processingStage,
            final PositivePrimitivesMap<IResourceType> workAmountMap) {
        // Only the stage is null-checked here; the map goes straight to tryCreate.
        Preconditions.checkNotNull(processingStage, "processing stage must not be null");

        LogUtil.debug(LOGGER, "create instance for stage %s for map: %s" , processingStage, workAmountMap);

        final Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> filteredWorkAmount =
                ImmutableNonEmptyPositiveTroveMap.tryCreate(workAmountMap);

        // An absent result returns absent before the resource-type check, so a map that tryCreate
        // rejects is never validated against the stage.
        if (!filteredWorkAmount.isPresent()) {
            LogUtil.debug(LOGGER, "no positive demands");
            return Optional.absent();
        }

        final Set<IResourceType> stageSkills = processingStage.getResourceTypes();
        // Every key left in the map must be a resource type of this stage; a single foreign type
        // fails with IllegalArgumentException rather than giving an absent result.
        Preconditions.checkArgument(stageSkills.containsAll(filteredWorkAmount.get().keySet()), "work amount map contains illegal argument types");

        final IProcessingStageWorkPackage instance = new ProcessingStageWorkPackage(processingStage, filteredWorkAmount.get());
        LogUtil.debug(LOGGER, "created instance: %s", instance);
        return Optional.of(instance);
    }
}
