package com.alnono.roadmap.scheduling.algo.construct.actset.act;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import java.util.Collections;
import java.util.Set;

/**
 * The work of one stage task (or the activity's own work) and the resources that may do it.
 */
public class StageTaskProblem {
    private final String id;
    private final ImmutableNonEmptyPositivePrimitivesMap<IResourceType> demand;
    private final Set<AssignmentResource> skilledResources;
    private final int maxResources;

    StageTaskProblem(String id, ImmutableNonEmptyPositivePrimitivesMap<IResourceType> demand,
            Set<AssignmentResource> skilledResources, int maxResources) {
        this.id = id;
        this.demand = demand;
        this.skilledResources = Collections.unmodifiableSet(skilledResources);
        this.maxResources = maxResources;
    }

    /**
     * The id the work is booked on: the stage task's, or the activity set's for its own work.
     */
    public String getId() {
        return id;
    }

    public ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getDemand() {
        return demand;
    }

    /**
     * The allowed resources that work at least one demanded type.
     */
    public Set<AssignmentResource> getSkilledResourceSelection() {
        return skilledResources;
    }

    public int getMaxResources() {
        return maxResources;
    }

    @Override
    public String toString() {
        return "StageTaskProblem [id=" + id + ", demand=" + demand + ", resources=" + skilledResources.size() + "]";
    }
}
