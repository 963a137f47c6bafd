/*
 * Registers a Spring component that collects every AgileEpicLinkManagerServiceBridge bean and
 * hands them, with the plugin accessor and the bridge interface class, to the shared version-aware
 * proxy superclass. The class adds no behaviour of its own.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (DefaultAgileEpicLinkManagerServiceBridgeProxy.PROXY_COMPONENT_NAME)
public class DefaultAgileEpicLinkManagerServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileEpicLinkManagerServiceBridge>
        implements AgileEpicLinkManagerServiceBridgeProxy
{
    // Bean name for the component. It is a literal copy of the fully qualified class name, so
    // moving or renaming the class leaves this name unchanged.
    public static final String PROXY_COMPONENT_NAME = "com.atlassian.jpo.agile.api.issuelink.DefaultAgileEpicLinkManagerServiceBridgeProxy";

    // Spring fills the list with every bean implementing the bridge interface. The constructor is
    // package-private, which Spring can still call.
    @Autowired
    DefaultAgileEpicLinkManagerServiceBridgeProxy(final PluginAccessor pluginAccessor,
                                                  final List<AgileEpicLinkManagerServiceBridge> beans)
    {
        super(pluginAccessor, beans, AgileEpicLinkManagerServiceBridge.class);
    }
}
