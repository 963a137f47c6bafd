/*
 * A Spring component exported as a service that picks among AgileSprintServiceBridge
 * implementations by the installed Agile version.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Version-aware spring proxy which forwards Agile sprint calls to the AgileSprintServiceBridge matching the
 * available Agile version.
 */
@Component
@ExportAsService
public class DefaultAgileSprintServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileSprintServiceBridge>
        implements AgileSprintServiceBridgeProxy {
    /**
     * Spring injects every AgileSprintServiceBridge bean into the list, and the class token lets
     * the superclass type its delegate.
     */
    @Autowired
    protected DefaultAgileSprintServiceBridgeProxy(final PluginAccessor pluginAccessor,
                                                   final List<AgileSprintServiceBridge> bridges) {
        super(pluginAccessor, bridges, AgileSprintServiceBridge.class);
    }
}
