/*
 * Package-private LicenseInformation that keeps the Optional error type given at construction and
 * returns it unchanged.
 */
package com.atlassian.jpo.env.license;

import com.google.common.base.Optional;

class DefaultLicenseInformation implements LicenseInformation {

    private final Optional<LicenseErrorType> licenseErrorType;

    /**
     * The constructor is public, yet the class itself is visible only within its package.
     */
    public DefaultLicenseInformation(Optional<LicenseErrorType> licenseErrorType) {
        this.licenseErrorType = licenseErrorType;
    }

    @Override
    public Optional<LicenseErrorType> getLicenseErrorType() {
        return licenseErrorType;
    }
}
