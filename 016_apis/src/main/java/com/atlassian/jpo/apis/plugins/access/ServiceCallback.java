package com.atlassian.jpo.apis.plugins.access;

/**
 * A type safe callback that you can use with {@link com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor} to talk to an OSGI
 * bundle service in a type safe generic way.
 */
public interface ServiceCallback<TService, TResult> {
    /**
     * Any exception thrown here propagates out of perform after the service has been released.
     */
    TResult perform(final TService service) throws Exception;
}
