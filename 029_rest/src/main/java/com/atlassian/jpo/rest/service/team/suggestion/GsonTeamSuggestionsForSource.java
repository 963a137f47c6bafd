/*
 * Builds the serializable suggestion list for one issue source from a TeamSuggestionsForSource,
 * copying the source's type and value and converting its team suggestions through
 * GsonTeamSuggestion.
 */
package com.atlassian.jpo.rest.service.team.suggestion;

import com.atlassian.jpo.issuesource.data.IssueSourceType;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.team.suggestion.KanbanTeamSuggestion;
import com.atlassian.jpo.team.suggestion.ScrumTeamSuggestion;
import com.atlassian.jpo.team.suggestion.TeamSuggestionsForSource;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonTeamSuggestionsForSource implements JpoRestEntity
{
    @Expose
    final IssueSourceType sourceType;
    @Expose
    final String sourceValue;
    @Expose
    final List<GsonTeamSuggestion> teams;

    public GsonTeamSuggestionsForSource(TeamSuggestionsForSource teamSuggestionsForSource)
    {
        List<GsonTeamSuggestion> gsonTeams = Lists.newArrayList();
        final Optional<List<ScrumTeamSuggestion>> scrumTeamSuggestions = teamSuggestionsForSource.getScrumTeamSuggestions();
        final Optional<KanbanTeamSuggestion> kanbanTeamSuggestion = teamSuggestionsForSource.getKanbanTeamSuggestion();


        // Scrum suggestions take priority: when the scrum Optional is present, each entry becomes
        // a scrum entry and any kanban suggestion is ignored. Only when it is absent does a
        // present kanban suggestion add exactly one entry, and with both absent teams is an empty
        // list. Example: two scrum suggestions plus a kanban one give a list of two scrum entries.
        if(scrumTeamSuggestions.isPresent()){
            for (ScrumTeamSuggestion scrumTeamSuggestion : scrumTeamSuggestions.get())
            {
                GsonTeamSuggestion gsonTeam = GsonTeamSuggestion.createScrum(scrumTeamSuggestion);
                gsonTeams.add(gsonTeam);

            }
        } else if(kanbanTeamSuggestion.isPresent()){
            GsonTeamSuggestion gsonTeam = GsonTeamSuggestion.createKanban(kanbanTeamSuggestion.get());
            gsonTeams.add(gsonTeam);

        }

        this.sourceType = teamSuggestionsForSource.getSource().getType();
        this.sourceValue = teamSuggestionsForSource.getSource().getValue();
        this.teams = gsonTeams;
    }



}
