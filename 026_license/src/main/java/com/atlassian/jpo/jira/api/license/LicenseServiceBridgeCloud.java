/*
 * Answers licensing questions for the current tenant by checking whether one fixed product key is
 * licensed, then turns that yes/no into a LicenseData result. getLicenseData goes through
 * isLicensed, so the two always agree.
 */
package com.atlassian.jpo.jira.api.license;

import com.atlassian.jira.license.TenantContextLicensedProducts;
import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.license.LicenseServiceBridgeCloud")
@SupportedVersions(minInclusive = "1000.0.0")
@RequiredFeatures("com.atlassian.rm.portfolio.vertigo.Licensing")
class LicenseServiceBridgeCloud implements LicenseServiceBridge {

    /**
     * The key checked against the tenant's licensed products; no other key is consulted.
     */
    private static final String PRODUCT_KEY = "com.alnono.roadmaps-jira";
    private final TenantContextLicensedProducts tenantContextLicensedProducts;

    @Autowired
    public LicenseServiceBridgeCloud(TenantContextLicensedProducts tenantContextLicensedProducts) {
        this.tenantContextLicensedProducts = tenantContextLicensedProducts;
    }

    @Override
    public boolean isLicensed() {
        return tenantContextLicensedProducts.isProductLicensed(PRODUCT_KEY);
    }

    @Override
    public LicenseData getLicenseData() {
        // Each call queries the tenant context again, so the result reflects licensing at call
        // time, not at construction.
        if (isLicensed()) {
            return LicenseData.createValid();
        }
        // Every unlicensed case gets the same message and error type, with null as the third
        // argument.
        return LicenseData.createInvalid("Not licensed", LicenseErrorType.Unlicensed, null);
    }
}
