/*
 * Tags the current thread for Jira's MAU event service with the Portfolio key, for versions from
 * 7.0.1 on. A reflective check lets callers confirm that the needed method exists before they rely
 * on this bridge.
 */
package com.atlassian.jpo.jira.api.event.mau;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.event.mau.MauApplicationKey;
import com.atlassian.jira.event.mau.MauEventService;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridge701")
@SupportedVersions(minInclusive = "7.0.1")
public class MauEventServiceBridge701 implements MauEventServiceBridge
{
    private static final Log LOGGER = Log.with(MauEventServiceBridge701.class);

    @SuppressWarnings("deprecation")
    @Override
    public void verifyBridgedMethodsAreAvailable() throws NoSuchMethodException
    {
        // getMethod throws NoSuchMethodException when the running Jira lacks
        // setApplicationForThread(MauApplicationKey); the returned Method is discarded.
        MauEventService.class.getMethod("setApplicationForThread", MauApplicationKey.class);
    }

    @Override
    public void setPortfolioApplicationForCurrentThread()
    {
        // The service is looked up on each call rather than injected.
        MauEventService mauEventService = ComponentAccessor.getComponent(MauEventService.class);
        mauEventService.setApplicationForThread(PortfolioMauApplicationKey.KEY);
        LOGGER.debug("Request tagged for Portfolio MAU");
    }
}
