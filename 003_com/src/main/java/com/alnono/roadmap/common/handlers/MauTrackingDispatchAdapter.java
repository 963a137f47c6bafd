/*
 * Jersey dispatch adapter that wraps each resource-method dispatch provider in a
 * MauTrackingDispatchProvider built with the injected MauTrackingExtension.
 */
package com.alnono.roadmap.common.handlers;

import com.alnono.roadmap.common.extensions.mau.MauTrackingExtension;
import com.sun.jersey.spi.container.ResourceMethodDispatchAdapter;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;

import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Provider
public class MauTrackingDispatchAdapter implements ResourceMethodDispatchAdapter {

    private final MauTrackingExtension mauTrackingExtension;

    @Autowired
    MauTrackingDispatchAdapter(MauTrackingExtension mauTrackingExtension) {
        this.mauTrackingExtension = mauTrackingExtension;
    }

    /**
     * Jersey passes in the existing provider; the wrapper is given it and is returned in its
     * place.
     */
    @Override
    public ResourceMethodDispatchProvider adapt(ResourceMethodDispatchProvider provider) {
        return new MauTrackingDispatchProvider(provider, mauTrackingExtension);
    }
}
