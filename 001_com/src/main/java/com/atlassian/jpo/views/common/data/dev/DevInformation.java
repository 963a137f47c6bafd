/*
 * Immutable set of three development flags sent to the page as JSON.
 */
package com.atlassian.jpo.views.common.data.dev;

import com.google.gson.annotations.Expose;

public class DevInformation {
    @Expose
    private final boolean devMode;
    @Expose
    private final boolean readOnlyMode;
    @Expose
    private final boolean runningInDevServer;

    /**
     * The flags are stored exactly as given. DevInformationProvider derives the first two from
     * request parameters and always passes false for runningInDevServer.
     */
    public DevInformation(final boolean devMode, final boolean readOnlyMode, final boolean runningInDevServer) {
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
