/*
 * Holds a fixed licence state: the error type given at construction. An absent error type means
 * licensed, so getErrorType just returns it.
 */
package com.alnono.roadmap.common.api;

import com.alnono.roadmap.api.LicenseErrorType;
import com.alnono.roadmap.api.LicenseInformation;
import com.google.common.base.Optional;

/**
 * Licence state as found by the licence extension.
 */
class DefaultLicenseInformation implements LicenseInformation {

    private final Optional<LicenseErrorType> errorType;

    DefaultLicenseInformation(Optional<LicenseErrorType> errorType) {
        this.errorType = errorType;
    }

    @Override
    public Optional<LicenseErrorType> getErrorType() {
        return errorType;
    }
}
