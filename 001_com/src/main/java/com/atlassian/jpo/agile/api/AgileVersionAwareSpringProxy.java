/*
 * Base for proxies over a list of candidate beans of one interface, tied to the plugin key passed
 * to the parent class; get turns the parent's PluginNotAvailableException into
 * AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.apis.plugins.PluginNotAvailableException;
import com.atlassian.jpo.apis.plugins.PluginVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

public abstract class AgileVersionAwareSpringProxy<TSpringInterface> extends PluginVersionAwareSpringProxy<TSpringInterface>
{
    protected AgileVersionAwareSpringProxy(PluginAccessor pluginAccessor, List<TSpringInterface> beans, Class<TSpringInterface> clazz)
    {
        // The plugin key is fixed here, so subclasses supply only the accessor, the candidate
        // beans and the interface class.
        super("com.pyxis.greenhopper.jira", pluginAccessor, beans, clazz);
    }

    @Override
    public TSpringInterface get() throws AgileNotAvailableException
    {
        try
        {
            return super.get();
        }
        catch (PluginNotAvailableException e)
        {
            // Have a catch block to wrap plugin exceptions to our specific AgileNotAvailableException
            throw new AgileNotAvailableException(e);
        }
    }
}
