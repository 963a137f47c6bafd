package com.atlassian.jpo.apis;

/**
 * Hands out the bridge that fits the running version of an API.
 */
public interface VersionProxy<TSpringInterface>
{
    TSpringInterface get();
}
