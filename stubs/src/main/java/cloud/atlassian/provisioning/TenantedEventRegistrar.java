// Stand-in for the cloud host registry of platform-ready listeners.
package cloud.atlassian.provisioning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TenantedEventRegistrar
{
    private final Map<TenantedPlatformInitialisedListener, Integer> listeners = new LinkedHashMap<TenantedPlatformInitialisedListener, Integer>();

    public void registerPlatformInitialisedListener(final TenantedPlatformInitialisedListener listener, final int weight)
    {
        listeners.put(listener, weight);
    }

    public void unregisterPlatformInitialisedListener(final TenantedPlatformInitialisedListener listener)
    {
        listeners.remove(listener);
    }

    /** What the host does when the platform is ready: tells the listeners, lightest weight first. */
    public void platformInitialised()
    {
        final List<Map.Entry<TenantedPlatformInitialisedListener, Integer>> ordered =
                new ArrayList<Map.Entry<TenantedPlatformInitialisedListener, Integer>>(listeners.entrySet());
        Collections.sort(ordered, new Comparator<Map.Entry<TenantedPlatformInitialisedListener, Integer>>()
        {
            @Override
            public int compare(final Map.Entry<TenantedPlatformInitialisedListener, Integer> a, final Map.Entry<TenantedPlatformInitialisedListener, Integer> b)
            {
                return a.getValue().compareTo(b.getValue());
            }
        });
        for (final Map.Entry<TenantedPlatformInitialisedListener, Integer> entry : ordered)
        {
            entry.getKey().platformInitialised(new TenantedPlatformInitialisedEvent());
        }
    }
}
