/*
 * Request caching for host versions from 1000.0.0 up, the exact point where the other bridge's
 * range ends, built on the VCache factory's named request caches. Each created cache stores one
 * value under a fixed key, so it works as a single slot per cache name. No per-thread scope id is
 * kept here, so signalNewRequest does nothing and the request scoping comes from the VCache
 * request cache itself.
 */
package com.atlassian.jpo.jira.api.cache;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.vcache.RequestCache;
import com.atlassian.vcache.VCacheFactory;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.cache.CacheFactoryBridgeCloud")
@SupportedVersions(minInclusive = "1000.0.0")
class CacheFactoryBridgeCloud implements CacheFactoryBridge
{
    private static final Log LOGGER = Log.with(CacheFactoryBridgeCloud.class);

    private static final String KEY = "key";

    private final VCacheFactory factory;

    @Autowired
    CacheFactoryBridgeCloud(final VCacheFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public void signalNewRequest()
    {
        // this is a noop
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(String cacheName, final int expireSecondsAfterAccess)
    {
        // The expiry is dropped; both overloads give the same VCache-backed slot.
        return createRequestCache(cacheName);
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(String cacheName)
    {
        // Calls with the same cacheName reach the same VCache request cache and so share one slot,
        // unlike the bridge for older versions.
        final RequestCache<String, T> vCache = factory.getRequestCache(cacheName);
        return new RequestCacheBridge<T>()
        {
            @Override
            public Optional<T> get()
            {
                // Converts the java.util.Optional returned by VCache into the Guava Optional this
                // interface uses.
                return Optional.fromNullable(vCache.get(KEY).orElse(null));
            }

            @Override
            public T getOrLoad(LoadFunction<T> loader) throws Exception
            {
                T cached = vCache.get(KEY).orElse(null);
                // An empty slot means the loader runs; its result is stored as returned and handed
                // back.
                if (cached != null)
                {
                    return cached;
                }

                T loaded = loader.load();
                store(loaded);
                return loaded;
            }

            @Override
            public void store(T value)
            {
                vCache.put(KEY, value);
            }
        };
    }

    /**
     * This method clears the permission scheme cache, the request cache of the JIRA authentication context and the
     * permissions request cache.
     *
     * @throws Exception in general if there is an issue with accessing or invoking the cache clearing method (however unlikely this is).
     */
    @Override
    public void clearRequestCaches() throws Exception
    {
        try
        {
            ComponentAccessor.getPermissionSchemeManager().flushSchemeEntities();
        }
        catch (final Throwable t)
        {
            LOGGER.info("Failed to clear permission scheme manager cache");
        }
        final JiraAuthenticationContext jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        // The permissions request cache below is cleared only if this reflective call did not
        // throw.
        jiraAuthenticationContext.getClass().getMethod("clearRequestCache").invoke(jiraAuthenticationContext);

        // clear the permissions request cache
        factory.getRequestCache("jira.permissions.cache").removeAll();
    }
}
