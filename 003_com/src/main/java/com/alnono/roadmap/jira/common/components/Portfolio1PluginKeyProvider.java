/*
 * Spring component that returns a fixed plugin key and display name through the PluginKeyProvider
 * interface.
 */
package com.alnono.roadmap.jira.common.components;

import com.atlassian.jpo.jira.api.launch.PluginKeyProvider;

import org.springframework.stereotype.Component;

@Component("com.alnono.roadmap.jira.common.components.Portfolio1PluginKeyProvider")
public class Portfolio1PluginKeyProvider implements PluginKeyProvider {

    /**
     * Same value as PortfolioAwesomeLauncher.PLUGIN_KEY, which that class uses to filter
     * plugin-enabled events.
     */
    public static final String PLUGIN_KEY = "com.alnono.roadmaps-jira";
    public static final String PLUGIN_DISPLAY_NAME = "Portfolio for JIRA 1";

    @Override
    public String getPluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    public String getDisplayName() {
        return PLUGIN_DISPLAY_NAME;
    }

}
