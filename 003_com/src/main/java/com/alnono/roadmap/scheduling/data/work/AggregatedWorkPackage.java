/*
 * Holds work per processing stage and derives from it a stage list sorted by stage index and a
 * summed amount per resource type. The constructor copies the given map, sorts its keys, and adds
 * each stage package's positive amounts into one map that all later demand and type queries read.
 * Two static factories build instances only when there is positive work. One filters a
 * stage-to-package map. The other first sums work assignments per stage and type, turns each sum
 * into a stage package, and passes the result to the first. Next and previous stage follow the
 * sorted list.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.ISingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.util.RmSortableUtils;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable work of several stages, ordered by stage index.
 */
@Immutable
public class AggregatedWorkPackage implements IAggregatedWorkPackage {
    private final List<IProcessingStage> stages;
    private final Map<IProcessingStage, IProcessingStageWorkPackage> packages;
    /**
     * Written only in the constructor; its value sum is the overall demand and its key set the
     * resource types.
     */
    private final MutablePositivePrimitivesMap<IResourceType> typeAmounts;

    public AggregatedWorkPackage(Map<IProcessingStage, IProcessingStageWorkPackage> packages) {
        // The copy keeps later changes to the caller's map out of this package; the stage list is
        // sorted from the same keys right after, so both agree.
        this.packages = Collections.unmodifiableMap(Maps.newHashMap(packages));
        List<IProcessingStage> sorted = Lists.newArrayList(packages.keySet());
        Collections.sort(sorted, new Comparator<IProcessingStage>() {
            @Override
            public int compare(IProcessingStage o1, IProcessingStage o2) {
                // Stages sort by index first, and RmSortableUtils.COMPARATOR breaks ties; for
                // example, stages with indices 2, 0 and 1 come out in the order 0, 1, 2.
                int result = Integer.compare(o1.getIndex(), o2.getIndex());
                return result != 0 ? result : RmSortableUtils.COMPARATOR.compare(o1, o2);
            }
        });
        this.stages = Collections.unmodifiableList(sorted);
        this.typeAmounts = RmCollectionUtils.newMutablePositiveMap();
        for (IProcessingStageWorkPackage stagePackage : packages.values()) {
            // Amounts of one type in several stages add up; for example, 3 in one stage and 2 in
            // another give 5 for that type.
            typeAmounts.add(stagePackage.getPositiveTypeAmounts());
        }
    }

    @Override
    public List<IProcessingStage> getSpecifiedStages() {
        return stages;
    }

    @Override
    public Optional<IProcessingStageWorkPackage> getWorkPackageForStage(IProcessingStage stage) {
        return Optional.fromNullable(packages.get(stage));
    }

    @Override
    public Optional<IProcessingStage> getNextStage(IProcessingStage stage) {
        // indexOf goes by equals, and an unknown stage gives -1 and thus absent; with stages [A,
        // B, C], the next stage of C is absent because 2 + 1 reaches the size 3.
        int index = stages.indexOf(stage);
        if (index < 0 || index + 1 >= stages.size()) {
            return Optional.absent();
        }
        return Optional.of(stages.get(index + 1));
    }

    @Override
    public Optional<IProcessingStage> getPreviousStage(IProcessingStage stage) {
        int index = stages.indexOf(stage);
        // Both an unknown stage (-1) and the first stage (0) have no previous stage.
        if (index <= 0) {
            return Optional.absent();
        }
        return Optional.of(stages.get(index - 1));
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts() {
        return typeAmounts;
    }

    @Override
    public float getDemand() {
        return typeAmounts.getValueSum();
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return typeAmounts.keySet();
    }

    @Override
    public String toString() {
        return "AggregatedWorkPackage [packages=" + packages.values() + "]";
    }

    /**
     * Absent if no stage holds positive work.
     */
    public static Optional<IAggregatedWorkPackage> tryCreateInstance(
            LinkedHashMap<IProcessingStage, IProcessingStageWorkPackage> stagePackages) {
        // Entries with a null package or no positive amounts are dropped; a plain hash map
        // suffices because the constructor sorts by stage index anyway.
        Map<IProcessingStage, IProcessingStageWorkPackage> nonEmpty = Maps.newHashMap();
        for (Map.Entry<IProcessingStage, IProcessingStageWorkPackage> entry : stagePackages.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().getPositiveTypeAmounts().isEmpty()) {
                nonEmpty.put(entry.getKey(), entry.getValue());
            }
        }
        // Absent when nothing remains, which includes an empty input map.
        if (nonEmpty.isEmpty()) {
            return Optional.absent();
        }
        return Optional.<IAggregatedWorkPackage>of(new AggregatedWorkPackage(nonEmpty));
    }

    /**
     * Sums the assigned work of the given group assignments per stage and resource type.
     */
    public static Optional<IAggregatedWorkPackage> tryCreateInstance(
            Collection<ISingleResourceGroupAssignment> assignments) {
        Map<IProcessingStage, MutablePositivePrimitivesMap<IResourceType>> sums = Maps.newHashMap();
        for (ISingleResourceGroupAssignment assignment : assignments) {
            for (IWorkAssignment workAssignment : assignment.getWorkAssignments()) {
                // One running sum per stage, created on first use; work of the same stage and type
                // from different assignments is added together.
                MutablePositivePrimitivesMap<IResourceType> sum = sums.get(workAssignment.getProcessingStage());
                if (sum == null) {
                    sum = RmCollectionUtils.newMutablePositiveMap();
                    sums.put(workAssignment.getProcessingStage(), sum);
                }
                sum.add(workAssignment.getResourceType(), workAssignment.getAssignedWorkUnits());
            }
        }
        LinkedHashMap<IProcessingStage, IProcessingStageWorkPackage> packages = Maps.newLinkedHashMap();
        for (Map.Entry<IProcessingStage, MutablePositivePrimitivesMap<IResourceType>> entry : sums.entrySet()) {
            // A stage whose sum gives no package is skipped; tryCreateInstance then drops empty
            // packages again and returns absent if none remain.
            Optional<IProcessingStageWorkPackage> stagePackage = ProcessingStageWorkPackage
                    .tryCreateFromDemandMap(entry.getKey(), entry.getValue());
            if (stagePackage.isPresent()) {
                packages.put(entry.getKey(), stagePackage.get());
            }
        }
        return tryCreateInstance(packages);
    }
}
