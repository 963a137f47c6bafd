package com.atlassian.jpo.jira.api.license;

import com.google.common.base.Optional;

/**
 * Reports a license error type wrapped in Guava's Optional.
 */
public interface LicenseInformation
{
    Optional<LicenseErrorType> getLicenseErrorType();
}
