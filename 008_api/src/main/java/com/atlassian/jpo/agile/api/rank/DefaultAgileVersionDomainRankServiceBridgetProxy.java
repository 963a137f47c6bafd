/*
 * Spring component that hands the plugin accessor, every AgileVersionDomainRankServiceBridge bean
 * and that interface class to the version-aware proxy superclass. Only implementations of the
 * version-domain subinterface are collected, not every AgileRankServiceBridge.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (DefaultAgileVersionDomainRankServiceBridgetProxy.PROXY_COMPONENT_NAME)
public class DefaultAgileVersionDomainRankServiceBridgetProxy extends AgileVersionAwareSpringProxy<AgileVersionDomainRankServiceBridge>
        implements AgileVersionDomainRankServiceBridgeProxy
{
    // Bean name equal to the fully qualified class name as spelled. Lookups by name must match it
    // exactly.
    public static final String PROXY_COMPONENT_NAME = "com.atlassian.jpo.agile.api.rank.DefaultAgileVersionDomainRankServiceBridgetProxy";

    // The list holds every AgileVersionDomainRankServiceBridge bean Spring finds.
    @Autowired
    protected DefaultAgileVersionDomainRankServiceBridgetProxy(final PluginAccessor pluginAccessor,
                                                               final List<AgileVersionDomainRankServiceBridge> beans)
    {
        super(pluginAccessor, beans, AgileVersionDomainRankServiceBridge.class);
    }
}
