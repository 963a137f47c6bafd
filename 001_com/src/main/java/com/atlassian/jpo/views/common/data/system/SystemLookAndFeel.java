/*
 * Holds the date format and two raw time zone offsets in milliseconds, so the page can compare
 * Jira's configured zone with the server's.
 */
package com.atlassian.jpo.views.common.data.system;

import com.google.gson.annotations.Expose;

import java.util.TimeZone;

public class SystemLookAndFeel {
    @Expose
    private final String dateFormat;
    @Expose
    private final long jiraTimeZoneOffset;
    @Expose
    private final long serverTimeZoneOffset;

    public SystemLookAndFeel(final String dateFormat, final long jiraTimeZoneOffset) {
        this.dateFormat = dateFormat;
        this.jiraTimeZoneOffset = jiraTimeZoneOffset;
        // The server offset comes from the JVM default zone when the object is built, not from the
        // caller, so it reflects that zone at construction time.
        this.serverTimeZoneOffset = TimeZone.getDefault().getRawOffset();
    }

    public String getDateFormat() {
        return dateFormat;
    }


    public long getJiraTimeZoneOffset() {
        return jiraTimeZoneOffset;
    }

    public long getServerTimeZoneOffset() {
        return serverTimeZoneOffset;
    }
}
