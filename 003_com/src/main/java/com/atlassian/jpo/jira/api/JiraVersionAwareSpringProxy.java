package com.atlassian.jpo.jira.api;

import com.atlassian.jpo.apis.BridgeManager;
import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.apis.NoBridgeAvailableException;
import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.VersionProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;

/**
 * Version-aware Spring proxy base class with direct JIRA version access.
 * <p>
 * Use this if access to the underlying JIRA version is needed.
 *
 * @param <TSpringInterface> the type of Spring interface being proxied
 */
public abstract class JiraVersionAwareSpringProxy<TSpringInterface>
        implements VersionProxy<TSpringInterface>
{
    private final static Log LOGGER = Log.with(JiraVersionAwareSpringProxy.class);

    private final JiraVersionAccessor versionAccessor;
    private final Class<TSpringInterface> springInterface;
    private final BridgeManager<TSpringInterface> bridgeManager;

    /**
     * Variant without a feature accessor. The bridge manager receives Optional.absent().
     */
    protected JiraVersionAwareSpringProxy(final JiraVersionAccessor jiraVersionAccessor, final Class<TSpringInterface> springInterface,
                                          final List<TSpringInterface> beans)
    {
        this(jiraVersionAccessor, springInterface, beans, Optional.<FeatureAccessor>absent());
    }

    protected JiraVersionAwareSpringProxy(final JiraVersionAccessor jiraVersionAccessor, final Class<TSpringInterface> springInterface,
                                          final List<TSpringInterface> beans, final Optional<FeatureAccessor> featureAccessor)
    {
        this.versionAccessor = jiraVersionAccessor;
        this.springInterface = springInterface;
        // Selection is delegated to a BridgeManager built from all candidate beans. The platform
        // version is not fixed here; it is looked up each time a bridge is requested.
        this.bridgeManager = new BridgeManager<TSpringInterface>(beans, featureAccessor);
    }

    /**
     * Selects the bridge supported by the current JIRA API version.
     *
     * @return an currently active version of the bridge
     */
    @Override
    public TSpringInterface get()
    {
        // The choice is not cached in this proxy. Every call asks the bridge manager again with
        // the current version.
        final Version apiVersion = versionAccessor.getVersion();
        final Optional<TSpringInterface> supportedBridge = bridgeManager.getSupportedBridge(apiVersion);

        if (supportedBridge.isPresent())
        {
            final TSpringInterface bridge = supportedBridge.get();
            LOGGER.debug(String.format("Bridge implementation %s chosen for API version %s.", bridge.getClass(),
                    apiVersion.toString()));

            return bridge;
        }
        else
        {
            // The warning is logged before throwing so that the failure appears in the log even if
            // the caller swallows the exception.
            LOGGER.warn(String.format("No bridge implementation for %s available for API version %s.", springInterface
                    .toString(), apiVersion.toString()));
            throw new NoBridgeAvailableException(apiVersion, springInterface);
        }
    }

    /**
     * Gets all versions of the bridge the versions of which are compatible with the version of the current JIRA API.
     *
     * @return all bridge versions that can be used
     */
    protected Collection<TSpringInterface> getAvailableBridges()
    {
        // Unlike get(), which returns one bridge or throws, this returns every bridge compatible
        // with the running version.
        final Version apiVersion = versionAccessor.getVersion();
        return bridgeManager.getAllVersionCompatibleBridges(apiVersion);
    }
}
