// Stand-in for the agile add-on's licence manager: no agile licence is installed, so verification always fails.
package com.pyxis.greenhopper.jira.license;

import com.atlassian.extras.common.LicenseException;

public class GreenHopperLicenseManager
{
    public void verify() throws LicenseException
    {
        throw new LicenseException("No valid Agile licence is installed.");
    }
}
