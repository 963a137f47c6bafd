package com.alnono.roadmap.common.extensions.licenses;

import com.atlassian.jpo.jira.api.license.LicenseData;

/**
 * An extension to retrieve license relevant information.
 */
public interface LicenseExtension {

    /**
     * Returns the license data information.
     * @return the license data information
     */
    LicenseData getLicenseData();

}
