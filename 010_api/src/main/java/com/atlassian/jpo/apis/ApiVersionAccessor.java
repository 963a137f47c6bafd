package com.atlassian.jpo.apis;

/**
 * Reads the version of an API provided at runtime.
 */
public interface ApiVersionAccessor
{
    Version getVersion() throws VersionNotAvailableException;
}
