package com.alnono.roadmap.common.extensions.versions;

/**
 * A version to create in a host project; dates in milliseconds UTC, either may be null.
 */
public interface CreateVersionRequest {

    Long getProjectId();

    String getName();

    String getDescription();

    Long getStartDateUTC();

    Long getEndDateUTC();
}
