/*
 * JSON form of one side of a version: name, start, end, delta and description. Each is nullable
 * and filled from either a plan VersionDescription (unwrapping its Optionals to null) or a host
 * JiraVersion, which has no delta.
 */
package com.atlassian.jpo.rest.service.projects;

import com.atlassian.jpo.env.projects.JiraVersion;
import com.atlassian.jpo.version.data.VersionDescription;
import com.google.gson.annotations.Expose;

public class GsonVersionDescription
{
    /**
     * An empty version description.
     */
    public static final GsonVersionDescription EMPTY_DESCRIPTION =
            new GsonVersionDescription(null, null, null, null, null);

    @Expose
    private String name;

    @Expose
    private Long start;

    @Expose
    private Long end;

    @Expose
    private Long delta;

    @Expose
    private String description;

    /**
     * The parameter order is start, delta, end, which differs from the field order. Both factories
     * pass the release date in the fourth position, which fills end.
     */
    private GsonVersionDescription(
            final String name,
            final Long start,
            final Long delta,
            final Long end,
            final String description)
    {
        this.name = name;
        this.start = start;
        this.delta = delta;
        this.end = end;
        this.description = description;
    }

    static GsonVersionDescription fromVersionDescription(
            final VersionDescription values)
    {
        return new GsonVersionDescription(
                values.getName().orNull(),
                values.getStartDate().orNull(),
                values.getDelta().orNull(),
                values.getReleaseDate().orNull(),
                values.getDescription().orNull());
    }

    /**
     * Delta is always null here, since the host version offers none. A missing start or release
     * date also becomes null.
     */
    static GsonVersionDescription fromJiraVersion(final JiraVersion version)
    {
        return new GsonVersionDescription(
                version.getName(),
                version.getStartDate().orNull(),
                null,
                version.getReleaseDate().orNull(),
                version.getDescription().orNull());
    }
}
