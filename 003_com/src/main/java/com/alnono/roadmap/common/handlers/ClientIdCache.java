/*
 * Remembers, for a few seconds, which client id last touched each entity, keyed by entity class
 * plus entity id. clientAccessedEntity records the client and replaces any earlier one for the
 * same key, and isClientLastAccessorOfEntity asks whether a given client is still the recorded
 * one.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class ClientIdCache {

    private static final long MAX_CACHE_ENTRIES = 100l;
    private static final long CACHE_ENTRY_EXPIRY_DURATION = 5l;
    private static final TimeUnit CACHE_ENTRY_EXPIRY_UNIT = TimeUnit.SECONDS;

    /**
     * Holds at most 100 entries and drops each one 5 seconds after it was written, so a check made
     * later than that finds nothing and returns false.
     */
    private final Cache<EntityCacheKey, String> entityClientCache = CacheBuilder.newBuilder()
            .maximumSize(MAX_CACHE_ENTRIES)
            .expireAfterWrite(CACHE_ENTRY_EXPIRY_DURATION, CACHE_ENTRY_EXPIRY_UNIT).build();

    public void clientAccessedEntity(Class entityClass, String entityId, String clientId) {
        if (clientId == null) {
            return;
        }
        entityClientCache.put(key(entityClass, entityId), clientId);
    }

    /**
     * Returns false for a null client id, for a missing or expired entry, and for an entry
     * recorded by a different client.
     */
    public boolean isClientLastAccessorOfEntity(Class entityClass, String entityId, String clientId) {
        if (clientId == null) {
            return false;
        }
        String lastClientToAccessEntity = entityClientCache.getIfPresent(key(entityClass, entityId));
        return clientId.equals(lastClientToAccessEntity);
    }

    private EntityCacheKey key(Class entityClass, String entityId) {
        return new EntityCacheKey(entityClass, entityId);
    }

    /**
     * Two keys are equal when both the class and the id are equal, so the key built by a put and
     * the key built by a later lookup find the same entry.
     */
    private class EntityCacheKey {
        private final Class entityClass;
        private final String entityId;

        public EntityCacheKey(Class entityClass, String entityId) {
            this.entityClass = entityClass;
            this.entityId = entityId;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof EntityCacheKey) {
                EntityCacheKey other = (EntityCacheKey)o;
                return entityClass.equals(other.entityClass) && entityId.equals(other.entityId);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(entityClass, entityId);
        }
    }

}
