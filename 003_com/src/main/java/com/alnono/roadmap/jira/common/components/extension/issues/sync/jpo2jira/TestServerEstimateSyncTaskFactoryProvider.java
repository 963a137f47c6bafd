package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;

/**
 * Adds no behaviour of its own; lets the test server build the provider outside Spring.
 */
public class TestServerEstimateSyncTaskFactoryProvider extends EstimateSyncTaskFactoryProvider {
    public TestServerEstimateSyncTaskFactoryProvider(ApplicationProperties applicationProperties, JiraAuthenticationContext authenticationContext, LocaleManager localeManager) {
        super(applicationProperties, authenticationContext, localeManager);
    }
}
