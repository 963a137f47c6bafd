/*
 * Reports whether Team Management is available and, as a string, its version.
 */
package com.atlassian.jpo.env.test.utils;

public interface TeamManagementAvailabilityChecker
{
    boolean isAvailable();
    String getVersion();
}
