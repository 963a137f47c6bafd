/*
 * Picks, team by team, which transformer builds the resource group. Teams in Kanban planning mode
 * go to KanbanTeamTransformer, and teams in any other mode, a null mode included, go to
 * ScrumTeamTransformer. Both are built once, from the same time transformer and presence function,
 * so groups of both kinds use one time scale. The choice is made in the protected
 * tryGetResourceGroup, which overrides the base class method.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.PlanningMode;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.common.scheduling.trafo.teams.kanban.KanbanTeamTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.scrum.ScrumTeamTransformer;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;

/**
 * Creates resource groups from teams for time based (days or hours) estimation: kanban teams work
 * without sprints, all other teams in sprints.
 */
public class TimeBasedTeamsTransformer extends BaseTeamsTransformer {

    private final static Log LOGGER = Log.with(TimeBasedTeamsTransformer.class);

    private final KanbanTeamTransformer kanbanTeamTransformer;
    private final ScrumTeamTransformer scrumTeamTransformer;

    /**
     * Each sub-transformer gets the same timeTransformer and timeStepPresenceFunction, so kanban
     * and scrum groups convert instants to time steps alike.
     */
    public TimeBasedTeamsTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.kanbanTeamTransformer = new KanbanTeamTransformer(timeTransformer, timeStepPresenceFunction);
        this.scrumTeamTransformer = new ScrumTeamTransformer(timeTransformer, timeStepPresenceFunction);
    }

    @Override
    protected Optional<IResourceGroup> tryGetResourceGroup(IResourceTypeMapping resourceTypeMapping, SchedulingTeam team, SchedulingPlan plan) {
        LOGGER.debug("try to convert team: %s", team);
        // equals is called on the constant, so a team whose planning mode is null raises no
        // exception and falls through to the scrum branch.
        if (PlanningMode.Kanban.equals(team.getPlanningMode())) {
            return kanbanTeamTransformer.tryCreateResourceGroup(team, resourceTypeMapping, plan);
        }
        // Whatever the chosen transformer returns, absent included, goes back to the caller
        // unchanged.
        return scrumTeamTransformer.tryCreateResourceGroup(team, resourceTypeMapping, plan);
    }
}
