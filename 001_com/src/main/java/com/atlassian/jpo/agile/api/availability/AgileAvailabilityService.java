package com.atlassian.jpo.agile.api.availability;

/**
 * Tells whether the Agile plugin is installed, enabled and at a supported version.
 */
public interface AgileAvailabilityService
{
    String getVersion();

    boolean isAgileInstalled();

    boolean isAgileEnabled();

    boolean isAgileAvailable();
}
