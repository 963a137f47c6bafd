package com.alnono.roadmap.api;

/**
 * Tells other plug-ins the licence state of this one.
 */
public interface LicenseService {

    LicenseInformation getLicenseInformation() throws Portfolio1Exception;
}
