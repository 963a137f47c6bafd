/*
 * Exports as a service a proxy over every AgileRankServiceBridge bean Spring injects, such as
 * AgileRankServiceBridge640. The AgileVersionAwareSpringProxy base class decides which bridge to
 * use.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Offers lazily looked up instances of the {@link AgileRankServiceBridge} based on their reported supported range.
 */
@Component ("com.atlassian.jpo.agile.api.rank.DefaultAgileRankServiceBridgeProxy")
@ExportAsService
public class DefaultAgileRankServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileRankServiceBridge>
        implements AgileRankServiceBridgeProxy
{
    @Autowired
    protected DefaultAgileRankServiceBridgeProxy(PluginAccessor pluginAccessor, List<AgileRankServiceBridge> beans)
    {
        // The interface class tells the base class which bridge type this proxy hands out.
        super(pluginAccessor, beans, AgileRankServiceBridge.class);
    }
}
