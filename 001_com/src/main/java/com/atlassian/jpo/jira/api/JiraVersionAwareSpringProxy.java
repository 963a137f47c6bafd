package com.atlassian.jpo.jira.api;

import com.atlassian.jpo.apis.BridgeManager;
import com.atlassian.jpo.apis.NoBridgeAvailableException;
import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.VersionProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Abstract version aware proxy class for versioned spring components.
 *
 * @param <TSpringInterface> interface of the bridge class.
 */
public abstract class JiraVersionAwareSpringProxy<TSpringInterface> implements VersionProxy<TSpringInterface>
{
    private static final Log LOGGER = Log.with(JiraVersionAwareSpringProxy.class);

    private final JiraVersionAccessor versionAccessor;
    private final BridgeManager<TSpringInterface> bridgeManager;
    private final Class<TSpringInterface> springInterface;

    /**
     * Creates a new instance of the version aware proxy.
     *
     * @param jiraVersionAccessor the jira version accessor.
     * @param springInterface     spring interface that is proxied.
     * @param beans               the list of bridge beans from spring context.
     */
    protected JiraVersionAwareSpringProxy(final JiraVersionAccessor jiraVersionAccessor, final Class<TSpringInterface> springInterface, final List<TSpringInterface> beans)
    {
        this.versionAccessor = jiraVersionAccessor;
        this.springInterface = springInterface;
        // The bridge set is fixed here from the beans supplied at construction.
        this.bridgeManager = new BridgeManager<TSpringInterface>(beans);
    }

    /**
     * Gets the bridge implementation with applicable version to Jira version.
     *
     * @return bridge implementation with specified interface
     */
    @Override
    public TSpringInterface get()
    {
        // The version is read and a bridge chosen on every call, with nothing cached, so the
        // choice follows the current Jira version.
        final Version apiVersion = versionAccessor.getVersion();
        final Optional<TSpringInterface> optionalBridge = bridgeManager.getSupportedBridge(apiVersion);
        if (optionalBridge.isPresent())
        {
            final TSpringInterface bridge = optionalBridge.get();
            LOGGER.debug(String.format("Bridge implementation %s chosen for API version %s.", bridge.getClass(), apiVersion.toString()));
            
            return bridge;
        }

        // When no bridge matches, the call logs a warning and then throws
        // NoBridgeAvailableException. It never returns null.
        LOGGER.warn(String.format("No bridge implementation for %s available for API version %s.", springInterface.toString(), apiVersion.toString()));
        throw new NoBridgeAvailableException(apiVersion, springInterface);
    }
}
