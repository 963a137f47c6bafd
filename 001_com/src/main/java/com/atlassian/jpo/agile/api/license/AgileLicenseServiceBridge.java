package com.atlassian.jpo.agile.api.license;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;

/**
 * API for bridging the Agile licence check.
 */
public interface AgileLicenseServiceBridge
{
    boolean isLicensed() throws AgileNotAvailableException;

    void setCheckEnabled(boolean enabled);
}
