/*
 * Collects Jira system settings into a SystemInformation on each getData call. String settings
 * come from application properties and fall back to their defaults when unset. The distribution
 * comes from the feature manager, and the Jira time zone offset is resolved from the configured
 * default time zone.
 */
package com.atlassian.jpo.views.common.data.system;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jpo.views.common.data.common.GsonDataProvider;

import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This data provider collects up some system information
 */
@Component(value = "com.atlassian.jpo.views.common.data.system.SystemInformationProvider")
public class SystemInformationProvider implements GsonDataProvider<SystemInformation> {
    private final ApplicationProperties applicationProperties;
    private final FeatureManager featureManager;

    @Autowired
    public SystemInformationProvider(final ApplicationProperties applicationProperties,
                                     final FeatureManager featureManager) {
        this.applicationProperties = applicationProperties;
        this.featureManager = featureManager;
    }

    @Override
    public SystemInformation getData() {

        final String baseUrl = getPropertyValueOrDefault("jira.baseurl");
        // The REST path is appended to the resolved base URL, so a base URL B gives
        // B/rest/jpo/1.0. Because %s prints null as text, a null base would give
        // null/rest/jpo/1.0.
        final String restUrl = String.format("%s/rest/jpo/1.0", baseUrl);

        // The distribution is reduced to a short code: od when the feature manager reports
        // on-demand, btf otherwise.
        final String distribution = featureManager.isOnDemand() ? "od" : "btf";
        final String dateFormat = getPropertyValueOrDefault("jira.lf.date.dmy");

        final String jiraTitle = getPropertyValueOrDefault("jira.title");
        final String jiraVersion = getPropertyValueOrDefault("jira.version");
        final long rawJiraTimeZoneOffset = getRawOffsetToJiraTimeZone();

        return new SystemInformation(baseUrl, restUrl, distribution, dateFormat, jiraTitle, jiraVersion,
                                     rawJiraTimeZoneOffset);
    }

    private String getPropertyValueOrDefault(final String propertyKey) {
        final String value = applicationProperties.getString(propertyKey);
        // Only a null stored value triggers the default lookup; any other stored value is returned
        // unchanged.
        if (value == null) {
            return applicationProperties.getDefaultString(propertyKey);
        }
        return value;
    }

    private long getRawOffsetToJiraTimeZone() {
        final String timeZoneString = getPropertyValueOrDefault("jira.default.timezone");

        // A configured zone ID is resolved by TimeZone.getTimeZone, which returns GMT for an
        // unrecognised ID. With no ID, the JVM default zone is used. getRawOffset ignores daylight
        // saving, so a zone one hour ahead of UTC gives 3600000 milliseconds all year.
        if (timeZoneString != null) {
            return TimeZone.getTimeZone(timeZoneString).getRawOffset();
        }
        return TimeZone.getDefault().getRawOffset();
    }
}
