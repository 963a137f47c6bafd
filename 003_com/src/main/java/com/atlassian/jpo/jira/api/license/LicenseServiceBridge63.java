/*
 * Decides from the plugin license manager whether the add-on counts as licensed and builds a
 * LicenseData describing the result. The bean is active unless the named licensing feature is
 * enabled, and is declared for all versions. isLicensed is derived entirely from getLicenseData,
 * so both apply the same rules. An expired standard license is treated as valid except on an
 * on-demand instance; other errors become invalid data carrying an error type and a multi-line
 * detail text.
 */
package com.atlassian.jpo.jira.api.license;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.LicenseType;
import com.atlassian.upm.api.license.entity.PluginLicense;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.license.LicenseServiceBridge63")
@RequiredFeatures(unless = "com.atlassian.rm.portfolio.vertigo.Licensing")
@SupportedVersions(all = true)
class LicenseServiceBridge63 implements LicenseServiceBridge {
    /**
     * Field-injected and not required, so the bean can be created even when no license manager is
     * available.
     */
    @Autowired(required = false)
    @ComponentImport
    private PluginLicenseManager licenseManager;
    @Autowired
    private FeatureManager featureManager;

    public LicenseServiceBridge63() {
    }

    @Override
    public boolean isLicensed() {
        return getLicenseData().isValid();
    }

    @Override
    public LicenseData getLicenseData() {
        // No license at all yields invalid data of type Unlicensed.
        if (licenseManager.getLicense().isDefined()) {
            PluginLicense license = licenseManager.getLicense().get();
            if (license.getError().isDefined()) {
                LicenseError licenseError = license.getError().get();

                // expired standard licenses stay usable, except on OnDemand
                if (licenseError == LicenseError.EXPIRED
                        && !license.isEvaluation() && license.getLicenseType() != LicenseType.TESTING
                        && !featureManager.isOnDemand()) {
                    // For example, an expired, non-evaluation, non-TESTING license on a
                    // non-on-demand instance is valid; an expired evaluation license falls through
                    // to the switch and is reported as Expired.
                    return LicenseData.createValid();
                }

                // These defaults stay in place for any error value not handled by the switch
                // below.
                String details = "No detail information available.";
                LicenseErrorType licenseErrorType = LicenseErrorType.Unlicensed;
                switch (licenseError) {
                    case EXPIRED:
                        details = getLicenseErrorDetails(license, "Your license for Portfolio for JIRA has expired.");
                        licenseErrorType = LicenseErrorType.Expired;
                        break;
                    case TYPE_MISMATCH:
                        details = getLicenseErrorDetails(license, "Invalid license: Your license for Portfolio for JIRA does not match the license type on this JIRA installation.");
                        licenseErrorType = LicenseErrorType.TypeMismatch;
                        break;
                    case USER_MISMATCH:
                        details = getLicenseErrorDetails(license, "Portfolio for JIRA is only licensed for a limited number of users that has been exceeded.");
                        licenseErrorType = LicenseErrorType.UserMismatch;
                        break;
                    case VERSION_MISMATCH:
                        details = getLicenseErrorDetails(license, "Your license for maintenance of Portfolio for JIRA is not valid for the installed add-on version.");
                        licenseErrorType = LicenseErrorType.VersionMismatch;
                        break;
                }

                // The first argument is the error's enum name, such as "EXPIRED".
                return LicenseData.createInvalid(licenseError.name(), licenseErrorType, details);
            } else {
                // A defined license without an error is valid.
                return LicenseData.createValid();
            }
        } else { // License is undefined
            return LicenseData.createInvalid("Portfolio for JIRA is not licensed.", LicenseErrorType.Unlicensed,
                    "Please purchase a license or get an evaluation license if you want to use this add-on.");
        }
    }

    /**
     * Builds a message line followed by tab-indented license fields, each ending in a newline;
     * every optional field prints "Unknown" when it is undefined.
     */
    private static String getLicenseErrorDetails(PluginLicense license, String customMessage) {
        StringBuffer retVal = new StringBuffer();
        retVal.append(customMessage + "\n");
        retVal.append("\tLicense SEN: " + (license.getSupportEntitlementNumber().isDefined() ? license.getSupportEntitlementNumber().get() : "Unknown") + "\n");
        retVal.append("\tLicense version: " + (license.getLicenseVersion().isDefined() ? license.getLicenseVersion().get() : "Unknown") + "\n");
        retVal.append("\tLicense violation: " + (license.getError().isDefined() ? license.getError().get().name() : "Unknown") + "\n");
        // The type line adds EVALUATION or STANDARD depending on the evaluation flag.
        retVal.append("\tLicense type: " + license.getLicenseType().name() + (license.isEvaluation() ? " (EVALUATION)" : " (STANDARD)") + "\n");
        retVal.append("\tMax. users: " + (license.getMaximumNumberOfUsers().isDefined() ? license.getMaximumNumberOfUsers().get() : "Unknown") + "\n");
        retVal.append("\tExpiry date: " + (license.getExpiryDate().isDefined() ? license.getExpiryDate().get() : "Unknown") + "\n");
        retVal.append("\tMaintenance expiry date: " + (license.getMaintenanceExpiryDate().isDefined() ? license.getMaintenanceExpiryDate().get() : "Unknown") + "\n");
        return retVal.toString();
    }
}
