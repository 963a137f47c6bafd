/*
 * Reads the atlassian.dev.mode system property; only a case-insensitive "true" means on.
 */
package com.atlassian.jpo.jira.api.launch;

public class DevelopmentMode
{
    public static boolean isOn()
    {
        return Boolean.parseBoolean(System.getProperty("atlassian.dev.mode", "false"));
    }
}
