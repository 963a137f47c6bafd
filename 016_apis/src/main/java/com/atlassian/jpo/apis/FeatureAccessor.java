package com.atlassian.jpo.apis;

/**
 * Allows users of {@link BridgeManager} to define how dark features are checked.
 */
public interface FeatureAccessor
{
    /**
     * True when the dark feature with this key is on.
     */
    boolean isEnabled(String key);
}
