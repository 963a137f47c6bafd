package com.atlassian.jpo.jira.api.cache;

import com.google.common.base.Optional;

/**
 * A cache that holds one value for the current request.
 */
public interface RequestCacheBridge<T>
{
    Optional<T> get();

    T getOrLoad(LoadFunction<T> loader) throws Exception;

    void store(T value);
}
