/*
 * Enumerates the license failure kinds that LicenseData can report.
 */
package com.atlassian.jpo.jira.api.license;

public enum LicenseErrorType
{
    Unlicensed,
    Expired,
    UserMismatch,
    TypeMismatch,
    VersionMismatch;
}
