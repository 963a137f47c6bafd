// Stand-in for the cloud host's cache factory: one request cache per name.
package com.atlassian.vcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VCacheFactory
{
    private final Map<String, RequestCache<?, ?>> caches = new ConcurrentHashMap<String, RequestCache<?, ?>>();

    @SuppressWarnings("unchecked")
    public <K, V> RequestCache<K, V> getRequestCache(final String name)
    {
        RequestCache<?, ?> cache = caches.get(name);
        if (cache == null)
        {
            cache = new RequestCache<K, V>();
            caches.put(name, cache);
        }
        return (RequestCache<K, V>) cache;
    }
}
