/*
 * Holds one schedulable unit of stage work: an id, a release time, an assignment restriction and a
 * work package. Demand amounts, resource types, processing stage and amount are read from the work
 * package on each call, not stored here. The constructor rejects a null id and a work package with
 * no positive type amounts. Equality and hashing use only the id and the work package.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.Set;

public class StageTask implements IStageTask
{
    private final String id;
    private final IProcessingStageWorkPackage workDemand;
    private final int releaseTime;
    private final AssignmentRestriction assignmentRestriction;

    public StageTask( String id, int releaseTime, IProcessingStageWorkPackage workDemand, AssignmentRestriction assignmentRestriction )
    {
        this.releaseTime = releaseTime;
        this.assignmentRestriction = assignmentRestriction;
        this.id = Preconditions.checkNotNull( id );
        // A null work package fails here with a NullPointerException before it is stored, and an
        // empty demand map fails with IllegalArgumentException; release time and restriction are
        // not checked.
        Preconditions.checkArgument( !workDemand.getPositiveTypeAmounts().isEmpty() );
        this.workDemand = workDemand;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts()
    {
        return workDemand.getPositiveTypeAmounts();
    }

    @Override
    public Set<IResourceType> getResourceTypes()
    {
        // The types are the keys of the same demand map that getPositiveTypeAmounts returns.
        return workDemand.getPositiveTypeAmounts().keySet();
    }

    @Override
    public IProcessingStage getProcessingStage()
    {
        return workDemand.getProcessingStage();
    }

    @Override
    public float getAmount()
    {
        return workDemand.getAmount();
    }

    @Override
    public AssignmentRestriction getAssignmentRestriction()
    {
        return assignmentRestriction;
    }

    @Override
    public int getReleaseTime()
    {
        return releaseTime;
    }

    /**
     * Release time and assignment restriction are not compared, so two tasks with the same id and
     * an equal work package are equal even if those differ.
     */
    @Override
    public boolean equals( Object o )
    {
        if ( this == o ) {
            return true;
        }
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }

        StageTask stageTask = (StageTask) o;

        if ( id != null ? !id.equals( stageTask.id ) : stageTask.id != null ) {
            return false;
        }
        return workDemand != null ? workDemand.equals( stageTask.workDemand ) : stageTask.workDemand == null;

    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields that equals compares, so equal tasks get equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + ( workDemand != null ? workDemand.hashCode() : 0 );
        return result;
    }
}
