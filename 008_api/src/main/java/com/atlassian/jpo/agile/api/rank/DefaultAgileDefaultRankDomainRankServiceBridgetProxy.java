/*
 * Spring component that passes the plugin accessor, every AgileDefaultRankDomainRankServiceBridge
 * bean and that interface class to the version-aware proxy superclass. Only beans of the
 * default-domain subinterface are injected, not other AgileRankServiceBridge implementations.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (DefaultAgileDefaultRankDomainRankServiceBridgetProxy.PROXY_COMPONENT_NAME)
public class DefaultAgileDefaultRankDomainRankServiceBridgetProxy extends AgileVersionAwareSpringProxy<AgileDefaultRankDomainRankServiceBridge>
        implements AgileDefaultRankDomainRankServiceBridgeProxy
{
    // Bean name copied from the fully qualified class name, including its spelling. Lookups by
    // name must use exactly this string.
    public static final String PROXY_COMPONENT_NAME = "com.atlassian.jpo.agile.api.rank.DefaultAgileDefaultRankDomainRankServiceBridgetProxy";

    // Spring injects every AgileDefaultRankDomainRankServiceBridge bean as the list.
    @Autowired
    protected DefaultAgileDefaultRankDomainRankServiceBridgetProxy(final PluginAccessor pluginAccessor,
                                                                   final List<AgileDefaultRankDomainRankServiceBridge> beans)
    {
        super(pluginAccessor, beans, AgileDefaultRankDomainRankServiceBridge.class);
    }
}
