/*
 * Wraps a Jersey dispatch provider. Each call of a resource method first tags the current request
 * through MauTrackingExtension, then runs the wrapped dispatcher with the same resource and
 * context.
 */
package com.alnono.roadmap.common.handlers;

import com.alnono.roadmap.common.extensions.mau.MauTrackingExtension;
import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

/**
 * Tags each request as a use of the product before the wrapped dispatcher serves it.
 */
class MauTrackingDispatchProvider implements ResourceMethodDispatchProvider {

    private final ResourceMethodDispatchProvider provider;
    private final MauTrackingExtension mauTrackingExtension;

    MauTrackingDispatchProvider(ResourceMethodDispatchProvider provider, MauTrackingExtension mauTrackingExtension) {
        this.provider = provider;
        this.mauTrackingExtension = mauTrackingExtension;
    }

    @Override
    public RequestDispatcher create(AbstractResourceMethod abstractResourceMethod) {
        final RequestDispatcher dispatcher = provider.create(abstractResourceMethod);
        // Null is passed through, so methods the wrapped provider does not serve get no tagging
        // wrapper.
        if (dispatcher == null) {
            return null;
        }
        return new RequestDispatcher() {
            @Override
            public void dispatch(Object resource, HttpContext context) {
                // Tagging happens before dispatch, so the request is tagged even when the wrapped
                // dispatcher then throws.
                mauTrackingExtension.tagCurrentRequest();
                dispatcher.dispatch(resource, context);
            }
        };
    }
}
