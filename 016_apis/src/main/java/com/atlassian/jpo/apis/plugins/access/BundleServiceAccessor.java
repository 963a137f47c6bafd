package com.atlassian.jpo.apis.plugins.access;

/**
 * A type safe generic way to access OSGI bundled services
 */
public interface BundleServiceAccessor<T> {
    <U> U perform(ServiceCallback<T, U> callback) throws Exception;
}
