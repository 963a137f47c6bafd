/*
 * Answers whether the Agile add-on is licensed by looking up the GreenHopperLicenseManager OSGi
 * service through the bundle context and calling its verify method inside a callback. A verify
 * that returns normally means licensed. A LicenseException gives false, unless checking has been
 * turned off through setCheckEnabled, in which case the answer is still true. Any exception thrown
 * out of the lookup or the callback is wrapped in AgileNotAvailableException. The enabled flag is
 * the only mutable state, and the callback reads it when it runs.
 */
package com.atlassian.jpo.agile.api.license;

import com.atlassian.extras.common.LicenseException;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.pocketknife.api.logging.Log;
import com.pyxis.greenhopper.jira.license.GreenHopperLicenseManager;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Agile license service bridge backed by the GreenHopper license manager.
 */
@SupportedVersions (all = true)
@Component("com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridge640")
public class AgileLicenseServiceBridge640 implements AgileLicenseServiceBridge
{
    private static final Log LOGGER = Log.with(AgileLicenseServiceBridge640.class);
    private final BundleContext bundleContext;
    // When false, a failed license verification is still reported as licensed; the constructor
    // starts it at true.
    private boolean enabled;

    @Autowired
    public AgileLicenseServiceBridge640(BundleContext bundleContext)
    {
        this.bundleContext = bundleContext;
        enabled = true;
    }

    @Override
    public boolean isLicensed() throws AgileNotAvailableException
    {
        try
        {
            // A new accessor is built on every call, keyed by the manager's fully qualified
            // interface name, so this class keeps nothing between calls.
            BundleServiceAccessor<GreenHopperLicenseManager> serviceAccessor =
                    new BundleServiceAccessor<GreenHopperLicenseManager>(bundleContext, "com.pyxis.greenhopper.jira.license.GreenHopperLicenseManager");

            return serviceAccessor.perform(new ServiceCallback<GreenHopperLicenseManager, Boolean>()
            {
                @Override
                public Boolean perform(GreenHopperLicenseManager licenseManager)
                {
                    try
                    {
                        licenseManager.verify();
                        return true;
                    }
                    catch (LicenseException ex)
                    {
                        // The flag is read when the exception is caught, so a call to
                        // setCheckEnabled takes effect on the next isLicensed call.
                        if (! enabled)
                        {
                            return true;
                        }
                        else
                        {
                            // The message goes only to the debug log; the caller sees just false.
                            LOGGER.debug("Agile license exception: " + ex.getMessage());
                            return false;
                        }
                    }
                }
            });
        }
        catch (Exception ex)
        {
            // This also catches runtime exceptions from verify other than LicenseException, since
            // those escape the inner catch.
            throw new AgileNotAvailableException(ex);
        }
    }

    @Override
    public void setCheckEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

}
