// Stand-in for the host's feature flag manager.
package com.atlassian.jira.config;

public interface FeatureManager
{
    boolean isEnabled(String featureKey);

    boolean isOnDemand();
}
