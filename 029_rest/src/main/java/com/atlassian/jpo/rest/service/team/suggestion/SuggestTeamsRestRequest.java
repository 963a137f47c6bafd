/*
 * Carries a team-suggestion request, made of the issue sources and a planning unit, and converts
 * it into a SuggestTeamsRequest by turning each RestIssueSource into an IssueSourceDescription in
 * list order.
 */
package com.atlassian.jpo.rest.service.team.suggestion;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.plan.data.PlanningUnit;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.issuesource.RestIssueSource;
import com.atlassian.jpo.team.SuggestTeamsRequest;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SuggestTeamsRestRequest implements JpoRestEntity
{
    @Expose
    private final List<RestIssueSource> sources;
    @Expose
    private final PlanningUnit planningUnit;

    public SuggestTeamsRestRequest(final List<RestIssueSource> sources,
                                   final PlanningUnit planningUnit) throws DataValidationException
    {
        // sources passes through Validation.notNull and is copied into an ImmutableList, so later
        // changes to the caller's list have no effect and a null element fails with
        // NullPointerException. planningUnit is stored unchecked.
        this.sources = ImmutableList.copyOf(Validation.notNull(sources));
        this.planningUnit = planningUnit;
    }

    public SuggestTeamsRequest toJpoRequest() throws DataValidationException
    {
        List<IssueSourceDescription> issueSourceDescriptions = toJpoSources();
        return new SuggestTeamsRequest(issueSourceDescriptions, planningUnit);
    }

    private List<IssueSourceDescription> toJpoSources() throws DataValidationException
    {
        // The list is sized to sources up front, and a DataValidationException from any one source
        // aborts the whole conversion, so no partial request is built.
        List<IssueSourceDescription> issueSourceDescriptions =
                Lists.newArrayListWithCapacity(sources.size());

        for (RestIssueSource source : sources)
        {
            issueSourceDescriptions.add(source.toIssueSourceDescription());
        }
        return issueSourceDescriptions;
    }
}
