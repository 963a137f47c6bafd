/*
 * Registers a Spring component that reuses BaseSystemInformationProvider unchanged. It fixes only
 * the REST path argument to teams and passes the injected ApplicationProperties and FeatureManager
 * straight through.
 */
package com.atlassian.rm.teams.plugin.views.common;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.rm.common.plugin.views.common.data.system.BaseSystemInformationProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.plugin.views.common.SystemInformationProvider")
public class SystemInformationProvider extends BaseSystemInformationProvider
{
    /**
     * This is the superclass constructor's third argument and the only value this subclass adds.
     */
    private static final String REST_PATH = "teams";

    @Autowired
    public SystemInformationProvider(final ApplicationProperties applicationProperties,
                                     final FeatureManager featureManager)
    {
        super(applicationProperties, featureManager, REST_PATH);
    }
}
