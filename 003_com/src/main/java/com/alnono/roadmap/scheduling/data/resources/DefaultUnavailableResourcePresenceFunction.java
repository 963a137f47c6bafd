/*
 * Decides step-wise presence for a resource that is absent by default. A step counts only if it
 * lies within the bounds of the boolean function, that function is true there, and the group's
 * time-step presence function is true at that step.
 */
package com.alnono.roadmap.scheduling.data.resources;

import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.util.function.BoundDiscreteBooleanFunction;
import com.google.common.base.Preconditions;
import javax.annotation.concurrent.Immutable;

/**
 * A resource that is absent except on working steps inside its presence function.
 */
@Immutable
public class DefaultUnavailableResourcePresenceFunction implements IStepWiseResourcePresence {
    private final TimeStepPresenceFunction timeStepPresenceFunction;
    private final BoundDiscreteBooleanFunction presenceFunction;

    public DefaultUnavailableResourcePresenceFunction(TimeStepPresenceFunction timeStepPresenceFunction,
            BoundDiscreteBooleanFunction presenceFunction) {
        this.timeStepPresenceFunction = Preconditions.checkNotNull(timeStepPresenceFunction);
        this.presenceFunction = Preconditions.checkNotNull(presenceFunction);
    }

    @Override
    public boolean isPresent(int timeStep) {
        // The bounds check comes first, so getAt is asked only inside the specified range; outside
        // it the resource is absent.
        return presenceFunction.contains(timeStep) && presenceFunction.getAt(timeStep)
                && timeStepPresenceFunction.getAt(timeStep);
    }

    @Override
    public int getFirstRegularTimeStep() {
        // Past the upper bound the resource is always absent, so the step after that bound is
        // where the regular behaviour begins.
        return presenceFunction.getUpperSpecificationBound() + 1;
    }

    @Override
    public boolean isPositiveEnding() {
        // After the bound the resource stays absent, so the function never ends positive.
        return false;
    }
}
