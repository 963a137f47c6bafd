/*
 * Holds a version's name, start date, release date and description, any of which may be absent,
 * and works out the time between start and release when asked.
 */
package com.atlassian.jpo.version.data;

import com.google.common.base.Optional;

/**
 * The values of a version. Delta is the time from start to release.
 */
public class VersionDescription
{
    private final Optional<String> name;
    private final Optional<Long> startDate;
    private final Optional<Long> releaseDate;
    private final Optional<String> description;

    public VersionDescription(final Optional<String> name, final Optional<Long> startDate, final Optional<Long> releaseDate,
                              final Optional<String> description)
    {
        this.name = name;
        this.startDate = startDate;
        this.releaseDate = releaseDate;
        this.description = description;
    }

    public Optional<String> getName()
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
     * Computed on every call rather than stored, so it always matches the two dates.
     */
    public Optional<Long> getDelta()
    {
        // Present only when both dates are. For example, start 1000 and release 5000 give 4000; a
        // missing start gives absent.
        return startDate.isPresent() && releaseDate.isPresent()
                ? Optional.of(releaseDate.get() - startDate.get()) : Optional.<Long>absent();
    }

    public Optional<String> getDescription()
    {
        return description;
    }
}
