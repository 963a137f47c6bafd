/*
 * Spring component that forwards the plugin accessor, every AgileProjectServiceBridge bean and the
 * bridge interface class to the version-aware proxy superclass. It adds nothing beyond that
 * wiring.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (DefaultAgileProjectServiceBridgeProxy.PROXY_COMPONENT_NAME)
public class DefaultAgileProjectServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileProjectServiceBridge>
        implements AgileProjectServiceBridgeProxy
{
    // Bean name, spelled as the fully qualified class name. It is a plain literal, so a package
    // move leaves it unchanged.
    public static final String PROXY_COMPONENT_NAME = "com.atlassian.jpo.agile.api.project.DefaultAgileProjectServiceBridgeProxy";

    // The list receives every bean of type AgileProjectServiceBridge.
    @Autowired
    protected DefaultAgileProjectServiceBridgeProxy(final PluginAccessor pluginAccessor,
                                                    final List<AgileProjectServiceBridge> beans)
    {
        super(pluginAccessor, beans, AgileProjectServiceBridge.class);
    }
}
