/*
 * Immutable carrier for the agile version sent to the page. The version is null when agile is
 * unavailable.
 */
package com.atlassian.jpo.views.common.data.agile;

import com.google.gson.annotations.Expose;

public class AgileInformation {
    @Expose
    private final String version;

    public AgileInformation(final String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
