/*
 * Holds three flags (development mode, read-only mode, running in a development server) as
 * Gson-exposed fields; they are set once by the constructor and, having no setters, are only read
 * back through the getters.
 */
package com.atlassian.rm.common.plugin.views.common.data.dev;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

public class GsonDevInformation implements GsonEntity {
    @Expose
    private boolean devMode;

    @Expose
    private boolean readOnlyMode;

    @Expose
    private boolean runningInDevServer;

    /**
     * Gson can create instances reflectively through this private no-argument constructor; it is
     * deprecated so that code builds instances with the three-flag constructor.
     */
    @Deprecated
    private GsonDevInformation() {
    }

    public GsonDevInformation(final boolean devMode, final boolean readOnlyMode, final boolean runningInDevServer) {
        this.devMode = devMode;
        this.readOnlyMode = readOnlyMode;
        this.runningInDevServer = runningInDevServer;
    }

    public boolean isDevMode() {
        return devMode;
    }

    public boolean isReadOnlyMode() {
        return readOnlyMode;
    }

    public boolean isRunningInDevServer() {
        return runningInDevServer;
    }

}
