package com.alnono.roadmap.api;

import com.google.common.base.Optional;

/**
 * The plug-in's licence state: absent error type means licensed.
 */
public interface LicenseInformation {

    Optional<LicenseErrorType> getErrorType();
}
