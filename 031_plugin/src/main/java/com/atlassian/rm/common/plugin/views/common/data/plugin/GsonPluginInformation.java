/*
 * Carries the support entitlement number (sen) and plugin version as Gson-exposed strings;
 * PluginInformationProvider fills both, putting "Unknown" in sen when no number is available.
 */
package com.atlassian.rm.common.plugin.views.common.data.plugin;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

public class GsonPluginInformation implements GsonEntity {

    @Expose
    private String sen;

    @Expose
    private String version;

    @Deprecated
    private GsonPluginInformation(){

    }

    public GsonPluginInformation(String sen, String version){
        this.sen = sen;
        this.version = version;
    }

    public String getSen() {
        return sen;
    }

    public String getVersion() {
        return version;
    }
}
