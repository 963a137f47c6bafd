/*
 * Spring component that obtains an AgileStageDomainRankServiceBridge through the Agile
 * version-aware proxy. Spring injects every bean of that interface it finds, and the constructor
 * passes that list and the interface type to the base class.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.agile.api.rank.DefaultAgileStageDomainRankServiceBridgetProxy")
public class DefaultAgileStageDomainRankServiceBridgetProxy extends AgileVersionAwareSpringProxy<AgileStageDomainRankServiceBridge> implements AgileStageDomainRankServiceBridgeProxy
{
    @Autowired
    protected DefaultAgileStageDomainRankServiceBridgetProxy(
            PluginAccessor pluginAccessor,
            final List<AgileStageDomainRankServiceBridge> agileRankServiceSpringBeans)
    {
        // No FeatureAccessor is supplied here.
        super(pluginAccessor, agileRankServiceSpringBeans, AgileStageDomainRankServiceBridge.class);
    }
}
