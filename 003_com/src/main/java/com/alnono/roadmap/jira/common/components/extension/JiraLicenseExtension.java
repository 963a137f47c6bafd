package com.alnono.roadmap.jira.common.components.extension;

import com.atlassian.jpo.jira.api.license.LicenseData;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The plug-in's licence state as the host's licence manager reports it, through the licence bridge
 * that fits the host version.
 */
@Component
public class JiraLicenseExtension implements LicenseExtension {

    private final LicenseServiceBridgeProxy licenseServiceBridgeProxy;

    @Autowired
    public JiraLicenseExtension(LicenseServiceBridgeProxy licenseServiceBridgeProxy) {
        this.licenseServiceBridgeProxy = licenseServiceBridgeProxy;
    }

    @Override
    public LicenseData getLicenseData() {
        return licenseServiceBridgeProxy.get().getLicenseData();
    }
}
