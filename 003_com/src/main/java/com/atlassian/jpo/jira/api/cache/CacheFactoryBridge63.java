/*
 * Request-scoped caching for host versions below 1000.0.0. signalNewRequest gives the current
 * thread a fresh random scope id through the shared OperationScope. Every cache it creates is
 * keyed by that id, so values stored earlier on the thread stop being found. clearRequestCaches
 * flushes permission scheme entities and the authentication context's request cache.
 */
package com.atlassian.jpo.jira.api.cache;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.cache.CacheFactoryBridge63")
@SupportedVersions(maxExclusive = "1000.0.0")
class CacheFactoryBridge63 implements CacheFactoryBridge
{
    private static final Log LOGGER = Log.with(CacheFactoryBridge63.class);

    private final OperationScope operationScope;

    @Autowired
    CacheFactoryBridge63(final OperationScope operationScope)
    {
        this.operationScope = operationScope;
    }

    @Override
    public void signalNewRequest()
    {
        operationScope.setNewRandomId();
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(final String cacheName, final int expireSecondsAfterAccess)
    {
        // cacheName is unused here; each call builds a separate cache, so two calls with the same
        // name share nothing.
        return new DefaultOperationScopeGuavaCache<T>(operationScope, expireSecondsAfterAccess);
    }

    @Override
    public <T> RequestCacheBridge<T> createRequestCache(final String cacheName)
    {
        return new DefaultOperationScopeGuavaCache<T>(operationScope);
    }

    /**
     * This method clears the permission scheme cache and the request cache of the JIRA authentication context.
     *
     * @throws Exception in general if there is an issue with accessing or invoking the cache clearing method (however unlikely this is).
     */
    @Override
    public void clearRequestCaches() throws Exception
    {
        try
        {
            // A failure here is logged and swallowed, so the authentication context is still
            // cleared afterwards.
            ComponentAccessor.getPermissionSchemeManager().flushSchemeEntities();
        }
        catch (final Throwable t)
        {
            LOGGER.info("Failed to clear permission scheme manager cache");
        }
        final JiraAuthenticationContext jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        // The method is looked up by name on the runtime class; if no public no-argument
        // clearRequestCache exists, the reflection exception propagates to the caller.
        jiraAuthenticationContext.getClass().getMethod("clearRequestCache").invoke(jiraAuthenticationContext);
    }
}
