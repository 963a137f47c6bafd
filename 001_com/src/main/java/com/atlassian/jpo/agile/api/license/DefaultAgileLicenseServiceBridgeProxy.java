/*
 * Exports as a service a proxy over every AgileLicenseServiceBridge bean that Spring injects,
 * leaving the choice of bridge to the AgileVersionAwareSpringProxy base class.
 */
package com.atlassian.jpo.agile.api.license;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Offers lazily looked up instances of the {@link AgileLicenseServiceBridge} based on their reported supported range.
 */
@Component ("com.atlassian.jpo.agile.api.license.DefaultAgileLicenseServiceBridgeProxy")
@ExportAsService
public class DefaultAgileLicenseServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileLicenseServiceBridge>
        implements AgileLicenseServiceBridgeProxy
{
    @Autowired
    protected DefaultAgileLicenseServiceBridgeProxy(PluginAccessor pluginAccessor, List<AgileLicenseServiceBridge> beans)
    {
        // The interface class is passed along with the bean list so the base class knows which
        // bridge type it serves.
        super(pluginAccessor, beans, AgileLicenseServiceBridge.class);
    }
}
