/*
 * Flattens a scrum or kanban team suggestion into one serializable shape, leaving null the fields
 * that the mode lacks. Scrum suggestions carry iteration length, velocity and two sprint lists,
 * with each sprint reduced to its title by GsonSprint.createForTeamSuggestion. Kanban suggestions
 * carry only the schedule and avatar URL. Optional values are unwrapped with orNull, so an absent
 * value also appears as null.
 */
package com.atlassian.jpo.rest.service.team.suggestion;

import com.atlassian.jpo.env.sprints.AgileSprint;
import com.atlassian.jpo.rest.service.sprint.GsonSprint;
import com.atlassian.jpo.team.data.SchedulingMode;
import com.atlassian.jpo.team.suggestion.KanbanTeamSuggestion;
import com.atlassian.jpo.team.suggestion.ScrumTeamSuggestion;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonTeamSuggestion {

    @Expose
    final Long iterationLength;
    @Expose
    final SchedulingMode schedule;
    @Expose
    final String avatarUrl;
    @Expose
    final Double velocity;
    @Expose
    final List<GsonSprint> activeSprints;
    @Expose
    final List<GsonSprint> futureSprints;

    private GsonTeamSuggestion(Long iterationLength, SchedulingMode schedule, String avatarUrl, Double velocity, List<GsonSprint> activeSprints, List<GsonSprint> futureSprints) {
        this.iterationLength = iterationLength;
        this.schedule = schedule;
        this.avatarUrl = avatarUrl;
        this.velocity = velocity;
        this.activeSprints = activeSprints;
        this.futureSprints = futureSprints;
    }

    /**
     * The kanban form sets only schedule and avatarUrl, leaving iterationLength, velocity and both
     * sprint lists null rather than empty. This differs from a scrum suggestion with no sprints,
     * whose lists are empty.
     */
    public static GsonTeamSuggestion createKanban(final KanbanTeamSuggestion kanbanTeamSuggestion){

        return new GsonTeamSuggestion(
                null,
                kanbanTeamSuggestion.getSchedule(),
                kanbanTeamSuggestion.getAvatarUrl().orNull(),
                null,
                null,
                null
        );
    }

    public static GsonTeamSuggestion createScrum(final ScrumTeamSuggestion scrumTeamSuggestion){

        // Both sprint lists are always built, so a scrum suggestion with no active or future
        // sprints yields empty lists rather than null. Order follows getActiveSprints and
        // getFutureSprints.
        List<GsonSprint> gsonActiveSprints = Lists.newArrayList();
        for (AgileSprint sprint : scrumTeamSuggestion.getActiveSprints())
        {
            gsonActiveSprints.add(GsonSprint.createForTeamSuggestion(sprint));
        }
        List<GsonSprint> gsonFutureSprints = Lists.newArrayList();
        for (AgileSprint sprint : scrumTeamSuggestion.getFutureSprints())
        {
            gsonFutureSprints.add(GsonSprint.createForTeamSuggestion(sprint));
        }
        return new GsonTeamSuggestion(
                scrumTeamSuggestion.getIterationLength().orNull(),
                scrumTeamSuggestion.getSchedule(),
                scrumTeamSuggestion.getAvatarUrl().orNull(),
                scrumTeamSuggestion.getVelocity().orNull(),
                gsonActiveSprints,
                gsonFutureSprints
        );
    }


}
