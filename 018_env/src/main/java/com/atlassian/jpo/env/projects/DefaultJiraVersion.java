/*
 * Holds an immutable copy of a Jira version's id, name and dates, taken in the constructor. Dates
 * are stored as milliseconds since the epoch wrapped in Optional. A version without a start or
 * release date therefore has an absent value rather than null.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.project.version.Version;
import com.google.common.base.Optional;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Default implementation of JiraVersion
 */
class DefaultJiraVersion implements JiraVersion
{
    private final long id;
    private final String name;
    private final Optional<Long> startDate;
    private final Optional<Long> releaseDate;

    DefaultJiraVersion(Version version)
    {
        id = version.getId();
        name = version.getName();
        startDate = extractDate(version.getStartDate());
        releaseDate = extractDate(version.getReleaseDate());
    }

    @Override
    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Optional<Long> getStartDate()
    {
        return startDate;
    }

    public Optional<Long> getReleaseDate()
    {
        return releaseDate;
    }


    /**
     * A date whose getTime is 1000 becomes Optional.of(1000L); a null date gives absent.
     */
    private static Optional<Long> extractDate(final @Nullable Date date)
    {
        if (date != null)
        {
            return Optional.of(date.getTime());
        }
        else
        {
            return Optional.absent();
        }
    }
}
