/*
 * Holds one LP assignment variable as an immutable triple of resource, type ID and stage task. The
 * constructor checks all three against null. Equality and hashing use all three values, so two
 * variables with the same triple act as the same key in hashed collections.
 */
package com.alnono.roadmap.scheduling.math.lp;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.SortableId;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Immutable
public class LpAssignmentVariableImpl implements LpAssignmentVariable
{

    private final AssignmentResource resource;
    private final SortableId typeId;
    private final String stageTask;

    /**
     * Each argument goes through Guava's checkNotNull, so a null throws NullPointerException with
     * the given message and no partial object is built.
     */
    public LpAssignmentVariableImpl( final AssignmentResource resourceId, final SortableId typeId, final String stageTask )
    {
        this.resource = Preconditions.checkNotNull( resourceId, "resource must not be null" );
        this.typeId = Preconditions.checkNotNull( typeId, "type ID must not be null" );
        this.stageTask = Preconditions.checkNotNull( stageTask, "stage task must not be null" );
    }

    @Override
    public AssignmentResource getResource()
    {
        return resource;
    }

    @Override
    public SortableId getTypeId()
    {
        return typeId;
    }

    @Override
    public String getStageTask()
    {
        return stageTask;
    }

    /**
     * Being final, this cannot be overridden, so it stays consistent with equals in any subclass.
     */
    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder().append( resource )
                .append( typeId )
                .append( stageTask )
                .toHashCode();
    }

    @Override
    public final boolean equals( final Object obj )
    {
        if ( obj == null )
        {
            return false;
        }
        if ( obj == this )
        {
            return true;
        }
        // The check is against the interface, not this class. Any other implementation whose
        // getters return an equal triple compares equal from this side; whether the reverse holds
        // depends on that class's own equals.
        if ( !( obj instanceof LpAssignmentVariable ) )
        {
            return false;
        }
        LpAssignmentVariable rhs = ( (LpAssignmentVariable) obj );
        return new EqualsBuilder().append( resource, rhs.getResource() )
                .append( typeId, rhs.getTypeId() )
                .append( stageTask, rhs.getStageTask() )
                .isEquals();
    }

}
