package com.atlassian.jpo.plan;

import com.atlassian.jpo.issuesource.data.DefaultIssueDataSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueDataSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * A new plan: its title and issue sources. The excluded versions and issues are those the user
 * left out while setting the plan up.
 */
public class CreatePlanRequest
{
    private final Optional<String> title;
    private final List<IssueSourceDescription> issueSources;
    private final List<Long> excludedVersions;
    private final List<Long> excludedIssues;

    public CreatePlanRequest(final Optional<String> title, final List<IssueSourceDescription> issueSources,
                             final List<Long> excludedVersions, final List<Long> excludedIssues)
    {
        this.title = title;
        this.issueSources = issueSources;
        this.excludedVersions = excludedVersions;
        this.excludedIssues = excludedIssues;
    }

    /**
     * A plan whose sources are given as issue data sources; they are kept as the issue sources of
     * the same type and value.
     */
    public CreatePlanRequest(final String title, final List<IssueDataSourceDescription> issueSources,
                             final List<Long> excludedVersions, final List<Long> excludedIssues)
    {
        this(Optional.fromNullable(title), Lists.<IssueSourceDescription>newArrayList(), excludedVersions, excludedIssues);
        for (IssueDataSourceDescription source : issueSources)
        {
            this.issueSources.add(DefaultIssueDataSourceDescription.toIssueSource(source));
        }
    }

    public Optional<String> getTitle()
    {
        return title;
    }

    public List<IssueSourceDescription> getIssueSources()
    {
        return issueSources;
    }

    public List<Long> getExcludedVersions()
    {
        return excludedVersions;
    }

    public List<Long> getExcludedIssues()
    {
        return excludedIssues;
    }
}
