// Stand-in for a listener for the cloud host platform-ready event.
package cloud.atlassian.provisioning;

import java.util.Map;

public interface TenantedPlatformInitialisedListener
{
    Map<String, String> platformInitialised(TenantedPlatformInitialisedEvent event);
}
