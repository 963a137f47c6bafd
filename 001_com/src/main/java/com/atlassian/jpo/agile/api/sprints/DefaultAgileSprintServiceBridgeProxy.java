/*
 * Exposes sprint operations as one exported service. It hands the plugin accessor, every injected
 * AgileSprintServiceBridge bean and the interface class to AgileVersionAwareSpringProxy. Callers
 * can then depend on this bean rather than on a concrete bridge such as
 * AgileSprintsServiceBridge675.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@ExportAsService
@Component("com.atlassian.jpo.agile.api.sprints.DefaultAgileSprintServiceBridgeProxy")
public class DefaultAgileSprintServiceBridgeProxy
    extends AgileVersionAwareSpringProxy<AgileSprintServiceBridge>
    implements AgileSprintServiceBridgeProxy {

    @Autowired
    protected DefaultAgileSprintServiceBridgeProxy(final PluginAccessor pluginAccessor,
                                                   final List<AgileSprintServiceBridge> beans) {
        super(pluginAccessor, beans, AgileSprintServiceBridge.class);
    }
}
