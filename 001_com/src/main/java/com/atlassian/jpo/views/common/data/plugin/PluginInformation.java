/*
 * Immutable pair of the licence's support entitlement number and the plugin build version. The
 * number is the text Unknown when there is no licence or no number.
 */
package com.atlassian.jpo.views.common.data.plugin;

import com.google.gson.annotations.Expose;

public class PluginInformation {
    @Expose
    private final String sen;
    @Expose
    private final String version;

    public PluginInformation(final String sen, final String version) {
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
