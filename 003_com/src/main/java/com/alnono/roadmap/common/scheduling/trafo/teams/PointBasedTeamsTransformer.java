/*
 * Supplies the per-team step of the base transformer for story-point planning: Kanban teams are
 * skipped, teams without resources become an empty points team, and every other team is handed to
 * a points team creator. Both helpers are built once in the constructor from the same time
 * transformer and presence function, so every team of a plan is converted on the same time grid.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.PlanningMode;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.common.scheduling.trafo.teams.point.EmptyPointsTeamTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.point.PointsTeamCreator;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;

/**
 * Creates resource groups from teams for story point estimation.
 */
public class PointBasedTeamsTransformer extends BaseTeamsTransformer {

    private final static Log LOGGER = Log.with(PointBasedTeamsTransformer.class);

    private final PointsTeamCreator pointsTeamCreator;
    private final EmptyPointsTeamTransformer emptyTeamResourceCreator;

    public PointBasedTeamsTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.pointsTeamCreator = new PointsTeamCreator(timeTransformer, timeStepPresenceFunction);
        this.emptyTeamResourceCreator = new EmptyPointsTeamTransformer(timeTransformer, timeStepPresenceFunction);
    }

    @Override
    protected Optional<IResourceGroup> tryGetResourceGroup(IResourceTypeMapping resourceTypeMapping, SchedulingTeam team, SchedulingPlan plan) {
        LOGGER.debug("try to convert team: %s", team);
        // The Kanban check comes first, so a Kanban team is ignored even when it has no resources;
        // returning absent puts the team into the base class's ignored set.
        if (team.getPlanningMode().equals(PlanningMode.Kanban)) {
            LOGGER.info("Kanban teams are ignored in story point mode");
            return Optional.absent();
        } else if ((team.getResources() == null) || team.getResources().isEmpty()) {
            LOGGER.debug("create empty story points team");
            return Optional.of(emptyTeamResourceCreator.createEmptyTeam(team, resourceTypeMapping, plan.getPlanConfiguration()));
        } else {
            LOGGER.debug("create regular story points team");
            // The creator's Optional is passed through unchanged, so a regular team can still end
            // up ignored.
            return pointsTeamCreator.createWorkResources(team, resourceTypeMapping, plan);
        }
    }
}
