/*
 * Checked exception, optionally wrapping a cause; callers must catch or declare it.
 */
package com.atlassian.jpo.apis.plugins;

@SuppressWarnings("UnusedDeclaration")
public class PluginNotAvailableException extends Exception {
    public PluginNotAvailableException() {
    }

    public PluginNotAvailableException(Exception e) {
        super(e);
    }
}
