package com.atlassian.jpo.jira.api.cache;

public interface CacheFactoryBridge
{
    /**
     * Marks the start of a new request so that request caches stop returning values stored for the
     * previous one. Some implementations do nothing here.
     */
    void signalNewRequest();

    /**
     * The timeout is not used by every implementation.
     */
    <T> RequestCacheBridge<T> createRequestCache(String cacheName, int expireSecondsAfterAccess);

    <T> RequestCacheBridge<T> createRequestCache(String cacheName);

    /**
     * This method clears the current request caches, such as the permission scheme cache and the request cache of the
     * JIRA authentication context.
     *
     * @throws Exception in general if there is an issue with accessing or invoking the cache clearing method (however unlikely this is).
     */
    @Deprecated
    void clearRequestCaches() throws Exception;
}
