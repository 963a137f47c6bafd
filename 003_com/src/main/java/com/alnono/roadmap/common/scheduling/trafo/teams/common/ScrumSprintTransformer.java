package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WeeklyScrumWorkSlots;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;

import javax.annotation.concurrent.Immutable;

/**
 * Creates the sprint slots of a team: sprints of the plan's sprint length in weeks, one after the
 * other from time step 0.
 */
@Immutable
public class ScrumSprintTransformer {

    static final int DEFAULT_SPRINT_WEEKS = 2;

    private final ITimeTransformer timeTransformer;
    private final TimeStepPresenceFunction timeStepPresenceFunction;

    public ScrumSprintTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.timeTransformer = timeTransformer;
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }

    public WorkSlotsDefinition createWorkSlotDefinition(SchedulingTeam team, Integer sprintLengthInWeeks) {
        int weeks = sprintLengthInWeeks == null || sprintLengthInWeeks <= 0 ? DEFAULT_SPRINT_WEEKS : sprintLengthInWeeks;
        return WeeklyScrumWorkSlots.create(team.getId(), timeStepPresenceFunction, weeks);
    }
}
