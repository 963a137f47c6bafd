/*
 * Converts a domain DeepPlan into a JSON response entity holding its id, title and issue sources.
 * create maps an absent plan to an absent entity. Otherwise it copies the id, turns a missing
 * title into null, and converts each IssueSource through GsonIssueSource in iteration order.
 */
package com.atlassian.jpo.rest.service.plan;

import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.plan.data.DeepPlan;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.issuesource.GsonIssueSource;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonPlan implements JpoRestEntity
{
    @Expose
    private final long id;
    @Expose
    private final String title;
    @Expose
    private final List<GsonIssueSource> issueSources;

    private GsonPlan(final long id, final String title, final List<GsonIssueSource> issueSources)
    {
        this.id = id;
        this.title = title;
        this.issueSources = issueSources;
    }

    public long getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public List<GsonIssueSource> getIssueSources()
    {
        return issueSources;
    }

    public static Optional<GsonPlan> create(final Optional<DeepPlan> plan)
    {
        if (plan.isPresent())
        {
            // orNull() makes a plan without a title serialize its title as null.
            return Optional.of(new GsonPlan(plan.get().getId(), plan.get().getTitle().orNull(), createIssueSources(plan.get().getIssueSources())));
        }
        else
        {
            return Optional.absent();
        }
    }

    /**
     * Builds a new list in the same order as the input. Each source is wrapped with Optional.of,
     * so a null element throws, and the result of GsonIssueSource.create is unwrapped with get(),
     * which throws if that call returns absent.
     */
    private static List<GsonIssueSource> createIssueSources(final Iterable<IssueSource> issueSources)
    {
        List<GsonIssueSource> gsonIssueSources = Lists.newArrayList();
        for (IssueSource issueSource : issueSources)
        {
            gsonIssueSources.add(GsonIssueSource.create(Optional.of(issueSource)).get());
        }
        return gsonIssueSources;
    }
}
