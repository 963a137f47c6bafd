package com.alnono.roadmap.common.scheduling.common;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.IterationStartType;
import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.util.function.IIntegerInterval;

import org.joda.time.Interval;

/**
 * Maps instants (ms) to the day time steps of the scheduling and work amounts between the plan's
 * planning unit and the scheduling's work units.
 */
public interface ITimeTransformer extends TimeAmountTransformer {

    int getTimestep(long instant);

    long getInstant(int timeStep);

    boolean isBeforeZeroInstant(long instant);

    /**
     * Instants before the zero instant map to time step 0.
     */
    int getZeroInstantSafeTimestep(long instant);

    int getDurationInDays(long duration);

    int getNextTimeStep(IterationStartType iterationStartType);

    PlanningUnit getPlanningUnit();

    float getWorkInPlanningUnit(double workUnits);

    Interval transformInterval(IIntegerInterval interval);

    Optional<IIntegerInterval> tryTransformUpperLimitOptionalInterval(SchedulingInterval interval);
}
