package com.atlassian.jpo.apis.plugins.access;

/**
 * This will give you implementations of {@link com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor} using
 * a given class name as the source of the service.
 */
public interface BundleServiceAccessorProvider {
    /**
     * Creates a serviceAccessor that will be able to call a bundle service in a type safe manner
     *
     * @param clazz the clazz defining the service to call
     * @param <T>   the result type
     * @return a service accessor
     */
    <T> BundleServiceAccessor<T> createServiceAccessor(Class<T> clazz);

    /**
     * Creates a serviceAccessor that will be able to call a bundle service in a type safe manner
     *
     * @param clazz the clazz defining the service to call
     * @param <T>   the result type
     * @return a service accessor
     */
    <T> BundleServiceAccessor<T> createServiceAccessor(String clazz);

    /**
     * Will create a bundle service accessor that is unsafe, meaning it might not return the object it promises at generic
     * runtime.
     * <p>
     * The pluginKey you provide and the bean name you provide might not resolve at all.  If the service
     * genericType 'T' is incorrect then it expresses itself as a ClassCastException at call time not now.  So use this
     * with care.
     *
     * @param pluginKey the plugin key of the bundle
     * @param beanName  the name of the bean to retrieve
     * @param <T>       the result type
     * @return a service accessor
     */
    <T> BundleServiceAccessor<T> createUnsafeServiceAccessor(String pluginKey, String beanName);
}
