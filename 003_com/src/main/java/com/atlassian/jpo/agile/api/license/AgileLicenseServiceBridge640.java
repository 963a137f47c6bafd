/*
 * Reports whether the Agile license verifies by looking up the license manager through a bundle
 * service accessor and calling its verify method. A successful verify yields true. A
 * LicenseException yields false, unless setCheckEnabled(false) has been called, in which case it
 * yields true. The enabled flag is the state shared between the two methods and starts as true.
 */
package com.atlassian.jpo.agile.api.license;

import com.atlassian.extras.common.LicenseException;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.pocketknife.api.logging.Log;
import com.pyxis.greenhopper.jira.license.GreenHopperLicenseManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridge640")
@SupportedVersions(all = true)
public class AgileLicenseServiceBridge640 implements AgileLicenseServiceBridge {

    private static final Log LOGGER = Log.with(AgileLicenseServiceBridge640.class);
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    /**
     * Read only inside the LicenseException handler, so verify still runs when the check is
     * disabled; disabling changes only how a failed verify is answered.
     */
    private boolean enabled;


    @Autowired
    public AgileLicenseServiceBridge640(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider) {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.enabled = true;
    }

    @Override
    public boolean isLicensed() throws AgileNotAvailableException {

        try {
            BundleServiceAccessor<GreenHopperLicenseManager> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(
                    GreenHopperLicenseManager.class);

            return bundleServiceAccessor.perform(new ServiceCallback<GreenHopperLicenseManager, Boolean>() {

                @Override
                public Boolean perform(GreenHopperLicenseManager service) {
                    try {
                        service.verify();
                        return true;
                    } catch (LicenseException licenseException) {
                        if (!enabled) {
                            //always return true, as setCheckEnabled(false) was called
                            return true;
                        }
                        // Logged at debug level only, so a rejected license leaves no trace at
                        // higher log levels.
                        LOGGER.debug("Agile license exception: " + licenseException.getMessage());
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from creating the accessor or running the callback is reported as
            // AgileNotAvailableException, wrapping the original, rather than as unlicensed.
            throw new AgileNotAvailableException(e);
        }
    }

    @Override
    public void setCheckEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
