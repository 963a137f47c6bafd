/*
 * Hands the plugin accessor, every AgileBoardServiceBridge bean Spring injects and the bridge
 * interface to AgileVersionAwareSpringProxy, and exports the result as a service; the bridges
 * shown declare non-overlapping @SupportedVersions ranges: below 6.7.0, 6.7.0 to 6.7.5, and 6.7.5
 * upward.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.boards.DefaultAgileBoardServiceBridgeProxy")
@ExportAsService
public class DefaultAgileBoardServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileBoardServiceBridge> implements AgileBoardServiceBridgeProxy {

    @Autowired
    protected DefaultAgileBoardServiceBridgeProxy(PluginAccessor pluginAccessor, List<AgileBoardServiceBridge> beans) {
        super(pluginAccessor, beans, AgileBoardServiceBridge.class);
    }
}
