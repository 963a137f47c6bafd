/*
 * Exposes the Agile custom fields bridge as an OSGi service through a Spring component that
 * extends AgileVersionAwareSpringProxy, typed to AgileCustomFieldServiceBridge.
 */
package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Version-aware proxy for the Agile custom fields bridge
 */
@Component("com.atlassian.jpo.agile.api.customfields.DefaultAgileCustomFieldsServiceBridgeProxy")
@ExportAsService
public class DefaultAgileCustomFieldsServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileCustomFieldServiceBridge> implements AgileCustomFieldsServiceBridgeProxy {
    @Autowired
    protected DefaultAgileCustomFieldsServiceBridgeProxy(PluginAccessor pluginAccessor, List<AgileCustomFieldServiceBridge> beans) {
        super(pluginAccessor, beans, AgileCustomFieldServiceBridge.class);
    }
}
