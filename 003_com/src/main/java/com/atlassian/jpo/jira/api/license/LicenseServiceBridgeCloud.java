/*
 * Reports licensing by asking the tenant's licensed products whether a fixed product key is
 * licensed; it is active only with the named licensing feature and versions from 1000.0.0.
 */
package com.atlassian.jpo.jira.api.license;

import com.atlassian.jira.license.TenantContextLicensedProducts;
import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.license.LicenseServiceBridgeCloud")
@RequiredFeatures("com.atlassian.rm.portfolio.vertigo.Licensing")
@SupportedVersions(minInclusive = "1000.0.0")
class LicenseServiceBridgeCloud implements LicenseServiceBridge
{

    /**
     * Passed verbatim as the product key to the licensed-product check.
     */
    private static final String PRODUCT_KEY = "com.alnono.roadmaps-jira";

    private final TenantContextLicensedProducts tenantContextLicensedProducts;

    @Autowired
    public LicenseServiceBridgeCloud( final TenantContextLicensedProducts tenantContextLicensedProducts )
    {
        this.tenantContextLicensedProducts = tenantContextLicensedProducts;
    }

    @Override
    public boolean isLicensed()
    {
        return tenantContextLicensedProducts.isProductLicensed( PRODUCT_KEY );
    }

    @Override
    public LicenseData getLicenseData()
    {
        // getLicenseData reuses isLicensed, so both always agree.
        if ( isLicensed() )
        {
            return LicenseData.createValid();
        }
        // An invalid result always has type Unlicensed and null details, since no further license
        // information is read here.
        return LicenseData.createInvalid( "Not licensed", LicenseErrorType.Unlicensed, null );
    }
}
