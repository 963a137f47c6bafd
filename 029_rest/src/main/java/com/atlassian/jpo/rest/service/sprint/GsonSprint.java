/*
 * Carries one sprint's fields as a JSON-shaped response object, with each field marked by Gson's
 * @Expose and set once by the constructor. The team-suggestion factory fills only the title and
 * leaves the id, board, state, sequence and date fields null, so suggestion payloads carry sprint
 * titles alone.
 */
package com.atlassian.jpo.rest.service.sprint;

import com.atlassian.jpo.env.sprints.AgileSprint;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

public class GsonSprint implements JpoRestEntity
{

    @Expose
    final Long id;
    @Expose
    final String title;
    @Expose
    final Long agileBoardId;
    @Expose
    final AgileSprint.State state;
    @Expose
    final Long sequence;
    @Expose
    final Long startDate;
    @Expose
    final Long endDate;
    @Expose
    final Long completeDate;

    public GsonSprint(Long id, String title, Long agileBoardId, AgileSprint.State state, Long sequence, Long startDate, Long endDate, Long completeDate )
    {
        this.id = id;
        this.title = title;
        this.agileBoardId = agileBoardId;
        this.state = state;
        this.sequence = sequence;
        this.startDate = startDate;
        this.endDate = endDate;
        this.completeDate = completeDate;
    }

    /**
     * Only getTitle is read from the sprint, so two suggested sprints can be told apart only by
     * their titles.
     */
    public static GsonSprint createForTeamSuggestion(final AgileSprint sprint){
        return new GsonSprint(null,
                sprint.getTitle(),
                null,
                null,
                null,
                null,
                null,
                null);
    }
}
