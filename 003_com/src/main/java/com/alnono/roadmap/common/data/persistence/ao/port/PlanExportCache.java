/*
 * Holds exported plan XML in a process-wide in-memory cache under random UUID keys. Entries expire
 * five minutes after being stored, after which get returns null, just as for an unknown key.
 */
package com.alnono.roadmap.common.data.persistence.ao.port;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PlanExportCache {
    private static Cache<String, PlanXml> exportCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build();

    public static String store(PlanXml xml) {
        String key = UUID.randomUUID().toString();
        exportCache.put(key, xml);

        return key;
    }

    public static PlanXml get(String key) {
        return exportCache.getIfPresent(key);
    }
}
