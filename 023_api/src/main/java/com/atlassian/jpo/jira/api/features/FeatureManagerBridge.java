package com.atlassian.jpo.jira.api.features;

/**
 * Neither method checks permissions, yet both change site-wide state, so callers must check
 * permissions first.
 */
public interface FeatureManagerBridge {

    /**
     * Enables a site-wide dark feature without performing any permission checks.
     *
     * @param feature the key of the dark feature to enable
     */
    void enableSiteDarkFeatureWithoutPermissionChecks(String feature);

    /**
     * Disables a site-wide dark feature without performing any permission checks.
     *
     * @param feature the key of the dark feature to disable
     */
    void disableSiteDarkFeatureWithoutPermissionChecks(String feature);

}
