// Stand-in for the cloud host's per-request cache.
package com.atlassian.vcache;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entries last until removeAll, not for one request.
 */
public class RequestCache<K, V>
{
    private final Map<K, V> values = new ConcurrentHashMap<K, V>();

    public Optional<V> get(final K key)
    {
        return Optional.ofNullable(values.get(key));
    }

    public void put(final K key, final V value)
    {
        values.put(key, value);
    }

    public void removeAll()
    {
        values.clear();
    }
}
