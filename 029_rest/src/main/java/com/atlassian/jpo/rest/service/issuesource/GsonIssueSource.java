/*
 * Outgoing view of an issue source, holding an id, type and value copied from a domain
 * IssueSource. The endpoint applies TO_GSON_ISSUE_SOURCE to each source it fetches, and create
 * makes the same copy for an optional single result.
 */
package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.issuesource.data.IssueSourceType;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonIssueSource implements JpoRestEntity
{
    @Expose
    private long id;

    @Expose
    private IssueSourceType type;

    @Expose
    private String value;

    /**
     * Gives Gson a no-argument constructor, so it can build the object reflectively before it
     * fills the exposed fields.
     */
    @Deprecated
    private GsonIssueSource()
    {
        //json
    }

    public GsonIssueSource(final long id, final IssueSourceType type, final String value)
    {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public long getId()
    {
        return id;
    }

    public IssueSourceType getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Maps presence one to one: a present source becomes a present copy of its id, type and value,
     * and an absent one stays absent.
     */
    public static Optional<GsonIssueSource> create(final Optional<IssueSource> issueSource)
    {
        if (issueSource.isPresent())
        {
            return Optional.of(new GsonIssueSource(issueSource.get().getId(), issueSource.get().getType(), issueSource.get().getValue()));
        }

        return Optional.absent();

    }

    public static final Function<IssueSource,GsonIssueSource> TO_GSON_ISSUE_SOURCE = new Function<IssueSource, GsonIssueSource>()
    {
        @Override
        public GsonIssueSource apply(final IssueSource input)
        {
            return new GsonIssueSource(input.getId(), input.getType(), input.getValue());
        }
    };

}
