/*
 * Stateless helper that turns a team's base velocity and its optional incremental adjustment into
 * a LinearTeamVelocityFunction over the given slots. A null adjustment becomes 0.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.point;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.scheduling.data.group.LinearTeamVelocityFunction;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;

/**
 * Creates linear team velocity functions from a team's velocity and incremental adjustment.
 */
public abstract class LinearTeamVelocityFunctionFactory {

    private static final Log LOGGER = Log.with(LinearTeamVelocityFunction.class);

    /**
     * The private constructor together with abstract allows neither instances nor outside
     * subclasses; only the static method is used.
     */
    private LinearTeamVelocityFunctionFactory() { }

    /**
     * The velocity is passed in already resolved by the caller; only the increment is read from
     * the team.
     */
    public static LinearTeamVelocityFunction createInstance(SchedulingTeam team, float velocity, WorkSlotsDefinition workSlotsDefinition, TimeStepPresenceFunction presenceFunction) {
        LOGGER.debug("create instance for team: %s", team);
        float adjustedIncrement = getIncrement(team.getIncrementalAdjustment());
        return new LinearTeamVelocityFunction(velocity, adjustedIncrement, workSlotsDefinition, presenceFunction);
    }

    private static float getIncrement(Double increment) {
        if (increment == null) {
            return 0;
        }

        return increment.floatValue();
    }
}
