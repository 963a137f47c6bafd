package com.atlassian.jpo.jira.api.license;

/**
 * Declares a single source of LicenseData for implementations.
 */
public interface LicenseExtension
{
    LicenseData getLicenseData();
}
