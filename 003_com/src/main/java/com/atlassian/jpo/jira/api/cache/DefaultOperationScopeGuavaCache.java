/*
 * Holds one value per operation scope: entries are keyed by the current thread's OperationScope
 * id, so after signalNewRequest on that thread the earlier entry is no longer seen. For example,
 * with id "x" storing v and then a new id "y", get returns absent.
 */
package com.atlassian.jpo.jira.api.cache;

import com.google.common.base.Optional;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

class DefaultOperationScopeGuavaCache<T> implements RequestCacheBridge<T>
{
    private final Cache<String, T> cache;
    private final OperationScope scope;

    DefaultOperationScopeGuavaCache(OperationScope scope, int expireSecondsAfterAccess)
    {
        this.scope = scope;
        this.cache = CacheBuilder.newBuilder()
            .expireAfterAccess(expireSecondsAfterAccess, TimeUnit.SECONDS)
            .<String, T>build();
    }

    DefaultOperationScopeGuavaCache(OperationScope scope)
    {
        this.scope = scope;
        this.cache = CacheBuilder.newBuilder()
            .<String, T>build();
    }

    public Optional<T> get()
    {
        Optional<String> scopeId = scope.getId();
        if (!scopeId.isPresent())
        {
            // Without an id nothing can be looked up; store also skips, so on such a thread every
            // getOrLoad call runs the loader.
            return Optional.absent();
        }
        return Optional.fromNullable(cache.getIfPresent(scopeId.get()));
    }

    public T getOrLoad(LoadFunction<T> loader) throws Exception
    {
        Optional<T> cached = get();
        if (cached.isPresent())
        {
            return cached.get();
        }

        T loaded = loader.load();
        // Null results are not cached, so the next call loads again.
        if (loaded != null)
        {
            store(loaded);
        }
        return loaded;
    }

    public void store(T value)
    {
        Optional<String> scopeId = scope.getId();
        if (!scopeId.isPresent())
        {
            return;
        }
        cache.put(scopeId.get(), value);
    }
}
