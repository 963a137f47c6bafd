/*
 * Turns the license data reported by the license extension into a license-information result for
 * API callers. A valid license yields a result with no error type. An invalid one maps its error
 * type to the API enum of the same constant name. Any failure along the way is wrapped in
 * Portfolio1Exception, so callers only have to handle that one checked type.
 */
package com.alnono.roadmap.common.api;

import com.atlassian.jpo.jira.api.license.LicenseData;
import com.atlassian.jpo.jira.api.license.LicenseErrorType;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.google.common.base.Optional;
import com.alnono.roadmap.api.LicenseInformation;
import com.alnono.roadmap.api.LicenseService;
import com.alnono.roadmap.api.Portfolio1Exception;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
public class DefaultApiLicenseService implements LicenseService {

    private final LicenseExtension licenseExtension;

    @Autowired
    public DefaultApiLicenseService(LicenseExtension licenseExtension) {
        this.licenseExtension = licenseExtension;
    }

    @Override
    public LicenseInformation getLicenseInformation() throws Portfolio1Exception {
        try {
            LicenseData licenseData = licenseExtension.getLicenseData();
            // A null license data object fails here with a NullPointerException, which the catch
            // below wraps like any other failure.
            if (licenseData.isValid()) {
                return new DefaultLicenseInformation(Optional.<com.alnono.roadmap.api.LicenseErrorType>absent());
            } else {
                LicenseErrorType errorType = licenseData.getErrorType();
                // The mapping goes by constant name, so the two enums must share names; a name
                // missing from the API enum makes valueOf throw IllegalArgumentException, and the
                // catch turns that into a Portfolio1Exception.
                return new DefaultLicenseInformation(Optional.of(com.alnono.roadmap.api.LicenseErrorType.valueOf(errorType.name())));
            }
        } catch (Exception e) {
            throw new Portfolio1Exception(e);
        }
    }
}
