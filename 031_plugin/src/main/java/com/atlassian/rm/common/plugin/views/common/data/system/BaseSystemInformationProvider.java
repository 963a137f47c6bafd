/*
 * Collects JIRA connection and display settings into a GsonSystemInformation. getData reads each
 * property through getPropertyValueOrDefault and derives the REST URL from the base URL and the
 * restPath given to the constructor. It takes the distribution code from the feature manager and
 * computes a raw time-zone offset, then passes everything to one constructor call.
 */
package com.atlassian.rm.common.plugin.views.common.data.system;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;

import java.util.TimeZone;

/**
 * Obtains various properties used by applications to connect to JIRA
 */
public abstract class BaseSystemInformationProvider implements SystemInformationProvider {
    private final ApplicationProperties applicationProperties;
    private final FeatureManager featureManager;
    private final String restPath;

    public BaseSystemInformationProvider(ApplicationProperties applicationProperties, FeatureManager featureManager, String restPath) {
        this.applicationProperties = applicationProperties;
        this.featureManager = featureManager;
        this.restPath = restPath;
    }

    @Override
    public GsonSystemInformation getData() {
        String baseUrl = getPropertyValueOrDefault("jira.baseurl");
        // For example, baseUrl "base" and restPath "foo" give "base/rest/foo/1.0"; a null base URL
        // would be formatted as the text "null".
        String restUrl = String.format("%s/rest/%s/1.0", baseUrl, restPath);
        // Yields "od" when the feature manager reports on-demand and "btf" otherwise.
        String distribution = featureManager.isOnDemand() ? "od": "btf";
        String dateFormat = getPropertyValueOrDefault("jira.lf.date.dmy");
        String jiraTitle = getPropertyValueOrDefault("jira.title");
        String jiraVersion = getPropertyValueOrDefault("jira.version");
        final long rawJiraTimeZoneOffset = getRawOffsetToJiraTimeZone();

        return new GsonSystemInformation(baseUrl, restUrl, distribution, dateFormat, jiraTitle, jiraVersion, rawJiraTimeZoneOffset);
    }

    /**
     * Falls back to the property's default string only when the stored value is null; an empty
     * stored string is returned unchanged.
     */
    private String getPropertyValueOrDefault(final String propertyKey) {
        final String value = applicationProperties.getString(propertyKey);
        if (value == null) {
            return applicationProperties.getDefaultString(propertyKey);
        }
        return value;
    }

    /**
     * Returns the standard-time offset in milliseconds, ignoring daylight saving, of the
     * configured default time zone, or of the JVM default zone when no value exists; an
     * unrecognized zone ID resolves to GMT, giving 0.
     */
    private long getRawOffsetToJiraTimeZone() {
        final String timeZoneString = getPropertyValueOrDefault("jira.default.timezone");
        if(timeZoneString != null)
        {
            return TimeZone.getTimeZone(timeZoneString).getRawOffset();
        }
        return TimeZone.getDefault().getRawOffset();
    }
}
