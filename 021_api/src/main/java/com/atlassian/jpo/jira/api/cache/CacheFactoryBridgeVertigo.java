/*
 * Adapts a VCache request cache to the RequestCacheBridge interface, keeping one value per cache
 * id under a single fixed key. Each bridge holds the request cache the factory returns for its id,
 * and get, getOrLoad and store all read or write that one entry. Clearing request caches is passed
 * to a CacheFactoryBridgeCloud built on the same factory.
 */
package com.atlassian.jpo.jira.api.cache;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.vcache.RequestCache;
import com.atlassian.vcache.VCacheFactory;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge for using the new VCache.
 */
@Component("com.atlassian.jpo.jira.api.cache.CacheFactoryBridgeVertigo")
@SupportedVersions(minInclusive = "1000.35.2")
class CacheFactoryBridgeVertigo implements CacheFactoryBridge {
    /**
     * Every bridge uses this same key, so each cache id holds at most one value.
     */
    private static final String KEY = "key";
    private final VCacheFactory factory;

    @Autowired
    CacheFactoryBridgeVertigo(final VCacheFactory factory) {
        this.factory = factory;
    }

    @Override
    public void signalNewRequest() {
    }

    @Override
    public void clearRequestCaches() throws Exception {
        new CacheFactoryBridgeCloud(factory).clearRequestCaches();
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(final String id, final int expireSecondsAfterAccess) {
        // expiration is not supported by this bridging implementation
        return createRequestCache(id);
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(final String id) {
        final RequestCache<String, T> vCache = factory.getRequestCache(id);
        return new RequestCacheBridge<T>() {
            @Override
            public Optional<T> get() {
                // The cache's optional result is unwrapped to null and then rewrapped as a Guava
                // Optional.
                return Optional.fromNullable(vCache.get(KEY).orElse(null));
            }

            @Override
            public T getOrLoad(final LoadFunction<T> valueFromLoader) throws Exception {
                T value = vCache.get(KEY).orElse(null);
                // Only a non-null cached value returns early; otherwise the loader's result is
                // stored before it is returned, so later reads of this cache find it.
                if (value != null) {
                    return value;
                }
                value = valueFromLoader.load();
                store(value);
                return value;
            }

            @Override
            public void store(final T t) {
                vCache.put(KEY, t);
            }
        };
    }
}
