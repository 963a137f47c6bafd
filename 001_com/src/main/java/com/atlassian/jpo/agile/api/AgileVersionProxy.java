package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.apis.plugins.PluginVersionProxy;

/**
 * Hands out the bridge that fits the installed Agile version.
 */
public interface AgileVersionProxy<TSpringInterface> extends PluginVersionProxy<TSpringInterface>
{
    @Override
    TSpringInterface get() throws AgileNotAvailableException;
}
