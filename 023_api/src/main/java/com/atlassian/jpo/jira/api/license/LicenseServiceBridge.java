package com.atlassian.jpo.jira.api.license;

/**
 * Answers whether a license is present and returns its LicenseData.
 */
public interface LicenseServiceBridge
{
    boolean isLicensed();

    LicenseData getLicenseData();
}
