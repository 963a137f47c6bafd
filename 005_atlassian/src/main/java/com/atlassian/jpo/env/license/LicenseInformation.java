/*
 * Exposes a license problem as an Optional error type, absent when none is reported.
 */
package com.atlassian.jpo.env.license;

import com.google.common.base.Optional;

public interface LicenseInformation {

    Optional<LicenseErrorType> getLicenseErrorType();

}
