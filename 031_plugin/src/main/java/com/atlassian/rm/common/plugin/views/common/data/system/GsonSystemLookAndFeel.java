/*
 * Holds the date format plus two raw time-zone offsets in milliseconds: the JIRA offset passed in,
 * and the JVM default zone's offset read during construction. Both offsets are stored as Long
 * fields but returned as primitive long by the getters.
 */
package com.atlassian.rm.common.plugin.views.common.data.system;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

import java.util.TimeZone;

public class GsonSystemLookAndFeel implements GsonEntity {

    @Expose
    private String dateFormat;

    @Expose
    private Long jiraTimeZoneOffset;

    @Expose
    private Long serverTimeZoneOffset;

    @Deprecated
    private GsonSystemLookAndFeel(){

    }

    public GsonSystemLookAndFeel(String dateFormat, final long jiraTimeZoneOffset){
        this.dateFormat = dateFormat;
        this.jiraTimeZoneOffset = jiraTimeZoneOffset;
        // Like the JIRA value, this raw offset excludes daylight saving, so the two are directly
        // comparable for the same zone.
        this.serverTimeZoneOffset = (long)TimeZone.getDefault().getRawOffset();
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public long getJiraTimeZoneOffset(){
        return this.jiraTimeZoneOffset;
    }

    public long getServerTimeZoneOffset(){
        return this.serverTimeZoneOffset;
    }

}
