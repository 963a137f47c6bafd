/*
 * Builds a work-time test from non-working intervals by converting each one to time steps and
 * storing every step it covers. Any step outside that set counts as work time.
 */
package com.alnono.roadmap.common.scheduling.trafo;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.group.IsWorkTimeStep;
import com.alnono.util.function.IIntegerInterval;

import java.util.List;
import java.util.Set;

class IsWorkingDayFunction implements IsWorkTimeStep
{

    private final Set<Integer> nonWorkingTimeSteps;

    IsWorkingDayFunction(Set<Integer> nonWorkingTimeSteps)
    {
        this.nonWorkingTimeSteps = nonWorkingTimeSteps;
    }

    @Override
    public boolean isWorkTimeStep( int timeStep )
    {
        // With an empty set, every step is a work step.
        return !nonWorkingTimeSteps.contains( timeStep );
    }

    static IsWorkingDayFunction createInstance( ITimeTransformer timeTransformer, List<? extends SchedulingInterval> nonWorkingDays )
    {
        Set<Integer> nonWorkingTimeSteps = Sets.newHashSet();
        for ( SchedulingInterval nonWorkingDay : nonWorkingDays )
        {
            // Intervals the transformer cannot map come back absent and are skipped, so they mark
            // no step as non-working.
            Optional<IIntegerInterval> nonWorkingInterval = timeTransformer.tryTransformUpperLimitOptionalInterval( nonWorkingDay );
            if ( nonWorkingInterval.isPresent() )
            {
                // Both bounds are inclusive: an interval of steps 3 to 5 marks 3, 4 and 5.
                // Overlapping intervals simply add the same steps again to the set.
                for ( int i = nonWorkingInterval.get().getStart(); i <= nonWorkingInterval.get().getEnd(); i++ )
                {
                    nonWorkingTimeSteps.add( i );
                }
            }
        }

        return new IsWorkingDayFunction( nonWorkingTimeSteps );
    }

}
