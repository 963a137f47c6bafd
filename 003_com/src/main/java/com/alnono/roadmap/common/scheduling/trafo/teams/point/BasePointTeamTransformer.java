/*
 * Shared base for point-based team transformers. It owns the sprint transformer that subclasses
 * use to build their work slot definitions. It also resolves a team's velocity in points: the
 * team's own value first, then the plan's global default, then a fixed fallback of 40.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.point;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.ScrumSprintTransformer;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;

import javax.annotation.Nullable;

abstract class BasePointTeamTransformer {

    private static final Log LOGGER = Log.with(BasePointTeamTransformer.class);

    /**
     * Built from the same time transformer and presence function the subclass receives, so sprint
     * slots line up with the subclass's work days.
     */
    protected final ScrumSprintTransformer sprintTransformer;

    //<editor-fold desc="Constructors">
    BasePointTeamTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this(new ScrumSprintTransformer(timeTransformer, timeStepPresenceFunction));
    }

    BasePointTeamTransformer(ScrumSprintTransformer sprintTransformer) {
        this.sprintTransformer = sprintTransformer;
    }
    //</editor-fold>

    protected float getVelocity(SchedulingTeam team, @Nullable Double globalDefaultVelocity) {

        Double teamVelocity = team.getVelocity();

        // A team velocity always wins, even when a global default is also set.
        if (teamVelocity != null) {
            return teamVelocity.floatValue();
        }

        if (globalDefaultVelocity != null) {
            LOGGER.debug("use default velocity for team: %s", team);
            return globalDefaultVelocity.floatValue();
        } else {
            // Reached only when both the team and the global velocity are null.
            LOGGER.warn("no valid team and default velocity found - use fallback velocity");
            // fallback velocity in points
            return 40.0F;
        }
    }

}
