/*
 * Spring component that obtains an AgileEpicLinkTypeServiceBridge through the Agile version-aware
 * proxy. Spring injects every bean of that interface it finds, and the constructor hands that list
 * and the interface type to the base class.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.agile.api.issuelink.DefaultAgileEpicLinkTypeServiceBridgeProxy")
public class DefaultAgileEpicLinkTypeServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileEpicLinkTypeServiceBridge> implements AgileEpicLinkTypeServiceBridgeProxy
{
    @Autowired
    DefaultAgileEpicLinkTypeServiceBridgeProxy(
            PluginAccessor pluginAccessor,
            final List<AgileEpicLinkTypeServiceBridge> agileEpicLinkTypeServiceBridgeSpringBeans)
    {
        // Uses the base constructor that takes no FeatureAccessor.
        super(pluginAccessor, agileEpicLinkTypeServiceBridgeSpringBeans, AgileEpicLinkTypeServiceBridge.class);
    }
}
