/*
 * Exports as a service a proxy over every AgileProjectServiceBridge bean Spring finds, including
 * the 640, 6611 and 675 bridges, and leaves the choice among them to AgileVersionAwareSpringProxy.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Offers lazily looked up instances of the {@link AgileProjectServiceBridge} based on their reported supported range.
 */
@Component ("com.atlassian.jpo.agile.api.project.DefaultAgileProjectServiceBridgeProxy")
@ExportAsService
public class DefaultAgileProjectServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileProjectServiceBridge>
        implements AgileProjectServiceBridgeProxy
{
    @Autowired
    protected DefaultAgileProjectServiceBridgeProxy(PluginAccessor pluginAccessor, List<AgileProjectServiceBridge> beans)
    {
        // Passing the interface class tells the base class which bridge type this proxy serves.
        super(pluginAccessor, beans, AgileProjectServiceBridge.class);
    }
}
