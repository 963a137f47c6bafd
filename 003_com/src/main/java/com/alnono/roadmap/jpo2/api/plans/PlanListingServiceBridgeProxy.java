package com.alnono.roadmap.jpo2.api.plans;

import com.atlassian.jpo.apis.plugins.PluginNotAvailableException;

/**
 * Hands out the plan listing of the newer planning plug-in while that plug-in is available.
 */
public interface PlanListingServiceBridgeProxy {

    PlanListingServiceBridge get() throws PluginNotAvailableException;
}
