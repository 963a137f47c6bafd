/*
 * Tracks the open work of an item as one mutable package per stage. createInstance sums the given
 * packages per stage and type. decrease subtracts done work from its stage and drops the stage
 * once it reports empty, so isEmpty is true only when every stage is gone. toImmutable turns the
 * remaining work into an AggregatedWorkPackage, and instances must be used from one thread.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.AggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.ProcessingStageWorkPackage;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class MutableAggregatedWorkPackage implements IMutableAggregatedWorkPackage {
    private final Map<IProcessingStage, MutableStageWorkPackage> stagePackages;

    MutableAggregatedWorkPackage(Map<IProcessingStage, MutableStageWorkPackage> stagePackages) {
        this.stagePackages = stagePackages;
    }

    @Override
    public List<IProcessingStage> getSpecifiedStages() {
        // A new list is sorted by stage index on each call, and changes to it do not reach the
        // map.
        List<IProcessingStage> stages = Lists.newArrayList(stagePackages.keySet());
        Collections.sort(stages, new Comparator<IProcessingStage>() {
            @Override
            public int compare(IProcessingStage o1, IProcessingStage o2) {
                return Integer.compare(o1.getIndex(), o2.getIndex());
            }
        });
        return stages;
    }

    @Override
    public Optional<MutableStageWorkPackage> getWorkPackageForStage(IProcessingStage stage) {
        return Optional.fromNullable(stagePackages.get(stage));
    }

    @Override
    public void decrease(IProcessingStageWorkPackage doneWork) {
        MutableStageWorkPackage stagePackage = stagePackages.get(doneWork.getProcessingStage());
        // Done work for a stage with no open package is ignored rather than rejected.
        if (stagePackage == null) {
            return;
        }
        stagePackage.decrease(doneWork.getPositiveTypeAmounts());
        // Removing emptied stages keeps getSpecifiedStages and isEmpty limited to stages that
        // still have open work.
        if (stagePackage.isEmpty()) {
            stagePackages.remove(doneWork.getProcessingStage());
        }
    }

    @Override
    public boolean isEmpty() {
        return stagePackages.isEmpty();
    }

    @Override
    public IAggregatedWorkPackage toImmutable() {
        Map<IProcessingStage, IProcessingStageWorkPackage> packages = Maps.newHashMap();
        for (Map.Entry<IProcessingStage, MutableStageWorkPackage> entry : stagePackages.entrySet()) {
            // Stages for which tryCreateFromDemandMap returns absent are left out of the result.
            Optional<IProcessingStageWorkPackage> stagePackage = ProcessingStageWorkPackage.tryCreateFromDemandMap(
                    entry.getKey(), entry.getValue().getPositiveTypeAmounts());
            if (stagePackage.isPresent()) {
                packages.put(entry.getKey(), stagePackage.get());
            }
        }
        return new AggregatedWorkPackage(packages);
    }

    @Override
    public String toString() {
        return "MutableAggregatedWorkPackage " + stagePackages.values();
    }

    public static IMutableAggregatedWorkPackage createInstance(IAggregatedWorkPackage workPackage) {
        return createInstance(Collections.singletonList(workPackage));
    }

    /**
     * Sums the work of the packages per stage and resource type.
     */
    public static IMutableAggregatedWorkPackage createInstance(Collection<IAggregatedWorkPackage> workPackages) {
        Map<IProcessingStage, MutableStageWorkPackage> sums = Maps.newHashMap();
        for (IAggregatedWorkPackage workPackage : workPackages) {
            for (IProcessingStage stage : workPackage.getSpecifiedStages()) {
                // This calls get() on the Optional, so every stage listed by getSpecifiedStages
                // must have a package, or Guava throws IllegalStateException.
                IProcessingStageWorkPackage stagePackage = workPackage.getWorkPackageForStage(stage).get();
                MutableStageWorkPackage sum = sums.get(stage);
                // The first package of a stage creates its sum and later ones add to it. For
                // example, dev 3 followed by dev 2 and test 1 gives dev 5 and test 1.
                if (sum == null) {
                    sums.put(stage, new MutableStageWorkPackage(stage, stagePackage.getPositiveTypeAmounts()));
                } else {
                    sum.add(stagePackage.getPositiveTypeAmounts());
                }
            }
        }
        return new MutableAggregatedWorkPackage(sums);
    }
}
