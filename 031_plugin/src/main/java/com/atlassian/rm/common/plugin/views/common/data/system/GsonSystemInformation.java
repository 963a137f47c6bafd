/*
 * Serializable snapshot of JIRA connection details, built by BaseSystemInformationProvider. The
 * constructor stores the base and REST URLs, distribution code, title and version directly. The
 * date format and JIRA time-zone offset are not kept as fields here: they go into a nested
 * GsonSystemLookAndFeel, which Gson writes as a child object under lookAndFeel.
 */
package com.atlassian.rm.common.plugin.views.common.data.system;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

/**
 * Basic information taken from JIRA to connect to the application
 */
public class GsonSystemInformation implements GsonEntity {

    @Expose
    private String baseUrl;

    @Expose
    private String restUrl;

    /**
     * On Demand (od) or Behind The Firewall (btf)
     */
    @Expose
    private String distribution;

    @Expose
    private String jiraTitle;

    @Expose
    private String jiraVersion;

    @Expose
    private GsonSystemLookAndFeel lookAndFeel;

    @Deprecated
    private GsonSystemInformation(){

    }

    public GsonSystemInformation(String baseUrl, String restUrl, String distribution, String dateFormat, String jiraTitle, String jiraVersion, final long jiraOffset){
        this.baseUrl = baseUrl;
        this.restUrl = restUrl;
        this.distribution = distribution;
        this.jiraTitle = jiraTitle;
        this.jiraVersion = jiraVersion;
        // Creating the look-and-feel object also captures the JVM default zone's offset at that
        // moment, so each construction reflects the server zone current at that time.
        lookAndFeel = new GsonSystemLookAndFeel(dateFormat, jiraOffset);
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

    public GsonSystemLookAndFeel getLookAndFeel() {
        return lookAndFeel;
    }
}
