/*
 * Builds the LP of one stage step from the available work per resource, or gives absent when the
 * step cannot reach its least work. Resources and their types are sorted before the variables are
 * made, so the variable indices, which the solution and the assignment creator read by position,
 * follow a fixed order rather than set iteration order. The nested problem class holds only the
 * two parallel variable lists and the work map, and reads demand and load limits from the stage
 * problem on each call.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.IPartialUnstructuredItemStageProblem;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmSortableUtils;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import java.util.Collections;
import java.util.List;

/**
 * Creates the LP only if resources that work a demanded type could together reach the step's least work.
 */
public class UnstructuredStageLpProblemCreator implements IUnstructuredStageLpProblemCreator {

    @Override
    public Optional<IUnstructuredStageLpProblem> tryCreateInstance(IPartialUnstructuredItemStageProblem stageProblem,
            PositivePrimitivesMap<IMutableResource> availableWork) {
        PositivePrimitivesMap<IResourceType> demand = stageProblem.getPositiveTypeAmounts();
        List<IMutableResource> variableResources = Lists.newArrayList();
        List<IResourceType> variableTypes = Lists.newArrayList();
        float reachable = 0;
        // Each variable is one pair of a resource in availableWork and a type of that resource the
        // step demands; a resource with no demanded type adds no variable.
        for (IMutableResource resource : RmSortableUtils.sort(availableWork.keySet())) {
            boolean works = false;
            for (IResourceType type : RmSortableUtils.sort(resource.getResourceTypes())) {
                if (demand.containsKey(type)) {
                    variableResources.add(resource);
                    variableTypes.add(type);
                    works = true;
                }
            }
            // A resource's work counts once toward reachable, however many demanded types it has.
            // Resource R with 3 available and demanded types A and B gives two variables but adds
            // 3, not 6.
            if (works) {
                reachable += availableWork.get(resource);
            }
        }
        // Per-type demand is ignored here, so reachable can only overstate what the LP can reach.
        // This check therefore rejects only steps whose least work no solution could meet:
        // reachable 4 with minimum 5 gives absent without building an LP.
        if (variableResources.isEmpty() || reachable < stageProblem.getMinimumWorkLoad()) {
            return Optional.absent();
        }
        // The variable lists are wrapped unmodifiable so readers cannot change them while indexing
        // variables; the work map is built from availableWork by
        // RmCollectionUtils.newMutablePositiveMap.
        return Optional.<IUnstructuredStageLpProblem>of(new UnstructuredStageLpProblem(stageProblem,
                Collections.unmodifiableList(variableResources), Collections.unmodifiableList(variableTypes),
                RmCollectionUtils.newMutablePositiveMap(availableWork)));
    }

    /**
     * Entries at the same index of the two lists form one variable, so the lists always have the
     * same length.
     */
    private static final class UnstructuredStageLpProblem implements IUnstructuredStageLpProblem {
        private final IPartialUnstructuredItemStageProblem stageProblem;
        private final List<IMutableResource> variableResources;
        private final List<IResourceType> variableTypes;
        private final PositivePrimitivesMap<IMutableResource> availableWork;

        UnstructuredStageLpProblem(IPartialUnstructuredItemStageProblem stageProblem,
                List<IMutableResource> variableResources, List<IResourceType> variableTypes,
                PositivePrimitivesMap<IMutableResource> availableWork) {
            this.stageProblem = stageProblem;
            this.variableResources = variableResources;
            this.variableTypes = variableTypes;
            this.availableWork = availableWork;
        }

        @Override
        public IPartialUnstructuredItemStageProblem getStageProblem() {
            return stageProblem;
        }

        @Override
        public List<IMutableResource> getVariableResources() {
            return variableResources;
        }

        @Override
        public List<IResourceType> getVariableTypes() {
            return variableTypes;
        }

        @Override
        public PositivePrimitivesMap<IMutableResource> getAvailableWork() {
            return availableWork;
        }

        /**
         * Demand and load limits are read from the stage problem on each call, not stored here.
         */
        @Override
        public PositivePrimitivesMap<IResourceType> getDemand() {
            return stageProblem.getPositiveTypeAmounts();
        }

        @Override
        public float getMinimumWork() {
            return stageProblem.getMinimumWorkLoad();
        }

        @Override
        public float getMaximumWork() {
            return stageProblem.getMaximumWorkLoad();
        }

        @Override
        public String toString() {
            return "UnstructuredStageLpProblem [" + stageProblem + ", variables=" + variableResources.size()
                    + ", availableWork=" + availableWork + "]";
        }
    }
}
