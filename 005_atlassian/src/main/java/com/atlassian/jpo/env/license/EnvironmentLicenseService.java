/*
 * Returns the current license state; it also declares EnvironmentPortfolio1NotAvailableException,
 * which is a subtype of the general exception.
 */
package com.atlassian.jpo.env.license;

import com.atlassian.jpo.env.EnvironmentPortfolio1NotAvailableException;
import com.atlassian.jpo.env.EnvironmentServiceException;

public interface EnvironmentLicenseService {

    LicenseInformation getLicenseInformation() throws EnvironmentServiceException, EnvironmentPortfolio1NotAvailableException;
}
