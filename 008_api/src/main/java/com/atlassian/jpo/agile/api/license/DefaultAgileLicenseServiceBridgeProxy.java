/*
 * Spring component that gives the version-aware proxy superclass the plugin accessor, every
 * AgileLicenseServiceBridge bean and the bridge interface class. It holds no state or logic of its
 * own.
 */
package com.atlassian.jpo.agile.api.license;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (DefaultAgileLicenseServiceBridgeProxy.PROXY_COMPONENT_NAME)
public class DefaultAgileLicenseServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileLicenseServiceBridge>
        implements AgileLicenseServiceBridgeProxy
{
    // Bean name written out as the fully qualified class name. Code that looks the bean up by name
    // can use this constant instead of a hand-typed string.
    public static final String PROXY_COMPONENT_NAME = "com.atlassian.jpo.agile.api.license.DefaultAgileLicenseServiceBridgeProxy";

    // Spring injects all AgileLicenseServiceBridge implementations as the list.
    @Autowired
    protected DefaultAgileLicenseServiceBridgeProxy(final PluginAccessor pluginAccessor,
                                                    final List<AgileLicenseServiceBridge> beans)
    {
        super(pluginAccessor, beans, AgileLicenseServiceBridge.class);
    }
}
