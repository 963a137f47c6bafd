// Stand-in for the host's feature flag manager: a feature is on when the host's property of that key is "true"; on demand when the host's build version is a cloud one (1000 and up).
package com.atlassian.jira.config;

import com.atlassian.jira.InMemoryHost;

public class DefaultFeatureManager implements FeatureManager
{
    @Override
    public boolean isEnabled(String featureKey)
    {
        return Boolean.parseBoolean(InMemoryHost.get().properties.get(featureKey));
    }

    @Override
    public boolean isOnDemand()
    {
        return Integer.parseInt(InMemoryHost.get().buildVersion.split("\\.")[0]) >= 1000;
    }
}
