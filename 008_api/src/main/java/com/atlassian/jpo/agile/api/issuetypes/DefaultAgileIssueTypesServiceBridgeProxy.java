/*
 * Spring component that passes all AgileIssueTypesServiceBridge beans, the plugin accessor and the
 * bridge class to the version-aware proxy superclass. The class itself is package-private, so
 * other packages reach it only through AgileIssueTypesServiceBridgeProxy.
 */
package com.atlassian.jpo.agile.api.issuetypes;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (DefaultAgileIssueTypesServiceBridgeProxy.PROXY_COMPONENT_NAME)
class DefaultAgileIssueTypesServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileIssueTypesServiceBridge>
        implements AgileIssueTypesServiceBridgeProxy
{
    // Literal bean name matching the fully qualified class name. It does not follow the class if
    // the class is renamed.
    public static final String PROXY_COMPONENT_NAME = "com.atlassian.jpo.agile.api.issuetypes.DefaultAgileIssueTypesServiceBridgeProxy";

    // The list holds every AgileIssueTypesServiceBridge bean Spring finds.
    @Autowired
    protected DefaultAgileIssueTypesServiceBridgeProxy(final PluginAccessor pluginAccessor,
                                                       final List<AgileIssueTypesServiceBridge> beans)
    {
        super(pluginAccessor, beans, AgileIssueTypesServiceBridge.class);
    }
}
