package com.atlassian.jpo.jira.api.cache;

/**
 * Computes a value for a request cache when it holds none.
 */
public interface LoadFunction<T>
{
    T load() throws Exception;
}
