/*
 * Supplies package names, as strings, for development logging.
 */
package com.atlassian.jpo.jira.api.launch;

import java.util.List;

public interface DevLoggingPackagesProvider
{
    List<String> getDevLoggingPackages();
}
