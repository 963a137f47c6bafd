/*
 * Base for Spring components that choose, from all injected beans of one interface, the bean
 * suited to the running Jira version. The constructor wraps the bean list in a BridgeManager. Each
 * get() call reads the cached version from JiraVersionAccessor, asks the BridgeManager for a
 * supported bean, and returns it or throws.
 */
package com.atlassian.jpo.jira.api;

import com.atlassian.jpo.apis.BridgeManager;
import com.atlassian.jpo.apis.NoBridgeAvailableException;
import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.VersionProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.util.List;

public abstract class JiraVersionAwareSpringProxy<TSpringInterface> implements VersionProxy<TSpringInterface>
{
    private static final Log LOGGER = Log.with(JiraVersionAwareSpringProxy.class);

    private final JiraVersionAccessor versionAccessor;
    private final Class<TSpringInterface> springInterface;
    private final BridgeManager<TSpringInterface> bridgeManager;

    protected JiraVersionAwareSpringProxy(JiraVersionAccessor jiraVersionAccessor, Class<TSpringInterface> springInterface, List<TSpringInterface> beans)
    {
        this.versionAccessor = jiraVersionAccessor;
        this.springInterface = springInterface;
        // Subclasses pass every Spring bean implementing the interface, and selection among them
        // is left to BridgeManager.
        this.bridgeManager = new BridgeManager<>(beans);
    }

    @Override
    public TSpringInterface get()
    {
        // The lookup runs again on every call, so callers should call get() each time they need
        // the bean.
        Version apiVersion = versionAccessor.getVersion();

        Optional<TSpringInterface> optionalBean = bridgeManager.getSupportedBridge(apiVersion);

        if(optionalBean.isPresent())
        {
            final TSpringInterface foundBean = optionalBean.get();
            LOGGER.debug(String.format("Bridge implementation %s chosen for API version %s.", foundBean.getClass(), apiVersion.toString()));
            return foundBean;
        }
        else
        {
            // The warning is logged before throwing so the missing bridge is recorded even if the
            // exception is caught upstream.
            LOGGER.warn(String.format("No bridge implementation for %s available for API version %s.", this.springInterface.toString(), apiVersion.toString()));
            throw new NoBridgeAvailableException(apiVersion, this.springInterface);
        }
    }
}
