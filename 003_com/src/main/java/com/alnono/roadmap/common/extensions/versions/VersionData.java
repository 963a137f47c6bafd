/*
 * Carries one host project version as plain values: id, name, description, start date and release
 * date. The constructor accepts null for any of them.
 */
package com.alnono.roadmap.common.extensions.versions;

import java.util.Date;

/**
 * A version (release) of a host project.
 */
public class VersionData {

    private final Long id;
    private final String name;
    private final String description;
    /**
     * The Date objects are stored and returned as given, so a caller that changes one also changes
     * it here.
     */
    private final Date startDate;
    private final Date releaseDate;

    public VersionData(Long id, String name, String description, Date startDate, Date releaseDate) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.releaseDate = releaseDate;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }
}
