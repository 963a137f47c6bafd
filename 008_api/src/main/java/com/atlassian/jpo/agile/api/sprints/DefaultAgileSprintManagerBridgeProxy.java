/*
 * Registers the Spring component behind AgileSprintManagerBridgeProxy. Its constructor only
 * forwards the plugin accessor and the injected manager bridge implementations to
 * AgileVersionAwareSpringProxy.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The explicit bean name is the fully qualified class name. Outside this package the class can
 * only be referred to as AgileSprintManagerBridgeProxy.
 */
@Component (value = "com.atlassian.jpo.agile.api.sprints.DefaultAgileSprintManagerBridgeProxy")
class DefaultAgileSprintManagerBridgeProxy extends AgileVersionAwareSpringProxy<AgileSprintManagerBridge> implements
        AgileSprintManagerBridgeProxy
{
    // Spring injects the beans that implement AgileSprintManagerBridge as a list, which may
    // contain several implementations.
    @Autowired
    protected DefaultAgileSprintManagerBridgeProxy(
        PluginAccessor pluginAccessor,
        List<AgileSprintManagerBridge> beans)
    {
        // The interface class is handed over because generic type arguments are not available at
        // runtime.
        super(pluginAccessor, beans, AgileSprintManagerBridge.class);
    }
}
