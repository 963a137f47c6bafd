/*
 * Immutable snapshot of Jira system details sent to the page as JSON. It holds the base and REST
 * URLs, the distribution code, the title, the version and a nested look-and-feel object.
 */
package com.atlassian.jpo.views.common.data.system;

import com.google.gson.annotations.Expose;

public class SystemInformation {
    @Expose
    private final String baseUrl;
    @Expose
    private final String restUrl;
    @Expose
    private final String distribution;
    @Expose
    private final String jiraTitle;
    @Expose
    private final String jiraVersion;
    @Expose
    private final SystemLookAndFeel lookAndFeel;

    /**
     * The date format and Jira time zone offset are not kept as fields here. Instead they go into
     * a new SystemLookAndFeel, which also records the server's own offset when built, so the JSON
     * nests all three under lookAndFeel.
     */
    public SystemInformation(final String baseUrl, final String restUrl, final String distribution,
                             final String dateFormat, final String jiraTitle, final String jiraVersion,
                             final long rawJiraTimeZoneOffset) {
        this.baseUrl = baseUrl;
        this.restUrl = restUrl;
        this.distribution = distribution;
        this.jiraTitle = jiraTitle;
        this.jiraVersion = jiraVersion;
        this.lookAndFeel = new SystemLookAndFeel(dateFormat, rawJiraTimeZoneOffset);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public String getDistribution() {
        return distribution;
    }

    public String getJiraTitle() {
        return jiraTitle;
    }

    public String getJiraVersion() {
        return jiraVersion;
    }

    public SystemLookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }
}
