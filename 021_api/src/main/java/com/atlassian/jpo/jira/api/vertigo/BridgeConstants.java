/*
 * Holds the minimum platform version used to gate the Vertigo bridges.
 */
package com.atlassian.jpo.jira.api.vertigo;

public class BridgeConstants {
    public static final String VERTIGO_VERSION = "1000.0.0";
}
