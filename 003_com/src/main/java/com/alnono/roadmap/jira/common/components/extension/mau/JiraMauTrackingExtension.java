/*
 * Implements the plug-in's active-user tracking hook: each call resolves the current bridge from
 * its proxy and marks the current thread as using the portfolio application.
 */
package com.alnono.roadmap.jira.common.components.extension.mau;

import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridgeProxy;
import com.alnono.roadmap.common.extensions.mau.MauTrackingExtension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Tags the current request as a use of the application in the host's active user count.
 */
@Component
public class JiraMauTrackingExtension implements MauTrackingExtension {

    private final MauEventServiceBridgeProxy mauEventServiceBridgeProxy;

    @Autowired
    public JiraMauTrackingExtension(MauEventServiceBridgeProxy mauEventServiceBridgeProxy) {
        this.mauEventServiceBridgeProxy = mauEventServiceBridgeProxy;
    }

    @Override
    public void tagCurrentRequest() {
        // The proxy is resolved on every call rather than once at construction.
        mauEventServiceBridgeProxy.get().setPortfolioApplicationForCurrentThread();
    }
}
