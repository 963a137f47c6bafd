/*
 * Specialises the plugin-version-aware Spring proxy for one plugin. Both constructors fix the base
 * class to a constant plugin key and Agile.MINIMUM_VERSION, so subclasses supply only the plugin
 * accessor, the candidate beans and the interface type. get() leaves bean selection to the base
 * class and changes only how a missing plugin is reported.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.apis.plugins.PluginNotAvailableException;
import com.atlassian.jpo.apis.plugins.PluginVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Something that wants to:
 * <ul>
 * <li>Find a bundle/spring bean implementation of an interface with a minimum Agile version </li>
 * <li>Report a missing Agile plugin as {@link AgileNotAvailableException}</li>
 * </ul>
 */
public abstract class AgileVersionAwareSpringProxy<TSpringInterface> extends PluginVersionAwareSpringProxy<TSpringInterface>
{
    /**
     * Passes the feature accessor to the base wrapped in an Optional; the constructor below leaves
     * it out.
     */
    protected AgileVersionAwareSpringProxy(PluginAccessor pluginAccessor, List<TSpringInterface> springBeans, Class<TSpringInterface> springInterface, FeatureAccessor featureAccessor)
    {
        super("com.pyxis.greenhopper.jira", Optional.of(Agile.MINIMUM_VERSION), pluginAccessor, springBeans, springInterface, Optional.of(featureAccessor));
    }

    protected AgileVersionAwareSpringProxy(PluginAccessor pluginAccessor, List<TSpringInterface> springBeans, Class<TSpringInterface> springInterface)
    {
        super("com.pyxis.greenhopper.jira", Optional.of(Agile.MINIMUM_VERSION), pluginAccessor, springBeans, springInterface);
    }

    /**
     * A PluginNotAvailableException from the base lookup is rethrown as an
     * AgileNotAvailableException wrapping it, so callers deal with one Agile-specific checked
     * exception.
     */
    @Override
    public TSpringInterface get() throws AgileNotAvailableException
    {
        try
        {
            return super.get();
        }
        catch (PluginNotAvailableException e)
        {
            throw new AgileNotAvailableException(e);
        }
    }
}
