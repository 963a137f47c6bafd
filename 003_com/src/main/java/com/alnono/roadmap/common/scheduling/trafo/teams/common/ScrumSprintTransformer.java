package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.group.DefinedSprintsWorkSlots;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WeeklyScrumWorkSlots;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.util.IdentifiableInterval;

import java.util.List;

import javax.annotation.concurrent.Immutable;

/**
 * Creates the sprint slots of a team: its defined sprints that end from the zero instant on, then
 * sprints of the plan's sprint length in weeks; without defined sprints, sprints of that length one
 * after the other from time step 0.
 */
@Immutable
public class ScrumSprintTransformer {

    static final int DEFAULT_SPRINT_WEEKS = 2;

    private final SprintDefinitionTransformer sprintDefinitionTransformer;
    private final TimeStepPresenceFunction timeStepPresenceFunction;

    public ScrumSprintTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.sprintDefinitionTransformer = new SprintDefinitionTransformer(timeTransformer);
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }

    public WorkSlotsDefinition createWorkSlotDefinition(SchedulingTeam team, Integer sprintLengthInWeeks) {
        int weeks = sprintLengthInWeeks == null || sprintLengthInWeeks <= 0 ? DEFAULT_SPRINT_WEEKS : sprintLengthInWeeks;
        List<IdentifiableInterval> definedSprints = sprintDefinitionTransformer.transformSprints(team.getSprints());
        if (definedSprints.isEmpty()) {
            return WeeklyScrumWorkSlots.create(team.getId(), timeStepPresenceFunction, weeks);
        }
        return new DefinedSprintsWorkSlots(team.getId(), weeks, timeStepPresenceFunction, definedSprints);
    }
}
