/*
 * Pairs a plan's id and optional title with its issue sources, as getPlan in DefaultPlanService
 * assembles it from the plan row and the plan's stored sources.
 */
package com.atlassian.jpo.plan.data;

import com.atlassian.jpo.issuesource.data.IssueSource;
import com.google.common.base.Optional;

import java.util.List;

/**
 * A plan with its issue sources.
 */
public class DeepPlan
{
    private final long id;
    private final Optional<String> title;
    /**
     * Stored sources, each with its id, kept as the list passed in.
     */
    private final List<IssueSource> issueSources;

    public DeepPlan(final long id, final Optional<String> title, final List<IssueSource> issueSources)
    {
        this.id = id;
        this.title = title;
        this.issueSources = issueSources;
    }

    public long getId()
    {
        return id;
    }

    public Optional<String> getTitle()
    {
        return title;
    }

    public List<IssueSource> getIssueSources()
    {
        return issueSources;
    }
}
