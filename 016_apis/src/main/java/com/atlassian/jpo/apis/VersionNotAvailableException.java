/*
 * Checked exception raised when a plugin's version cannot be read.
 */
package com.atlassian.jpo.apis;

public class VersionNotAvailableException extends Exception {
    /**
     * PluginVersionAccessor passes the plugin key as the message when the plugin is missing or
     * disabled.
     */
    public VersionNotAvailableException(String message) {
        super(message);
    }
}
