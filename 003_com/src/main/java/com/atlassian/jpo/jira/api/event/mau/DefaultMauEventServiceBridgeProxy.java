/*
 * A package-private class that callers reach through the MauEventServiceBridgeProxy interface. It
 * holds no logic of its own: choosing among the bridges by host version and features is left to
 * JiraVersionAwareSpringProxy. It passes the bridge interface class to the base proxy along with
 * the bridges and the accessors.
 */
package com.atlassian.jpo.jira.api.event.mau;

import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.google.common.base.Optional;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean that receives every MauEventServiceBridge bean and hands the whole list to the
 * Jira-version-aware base proxy.
 */
@Component ("com.atlassian.jpo.jira.api.event.mau.DefaultMauEventServiceBridgeProxy")
class DefaultMauEventServiceBridgeProxy extends JiraVersionAwareSpringProxy<MauEventServiceBridge> implements MauEventServiceBridgeProxy
{
    // Optional.of throws NullPointerException if no feature accessor is injected, so this bean
    // cannot be built without one.
    @Autowired
    protected DefaultMauEventServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor, final List<MauEventServiceBridge> bridges, final FeatureAccessor featureAccessor)
    {
        super(jiraVersionAccessor, MauEventServiceBridge.class, bridges, Optional.of(featureAccessor));
    }
}
