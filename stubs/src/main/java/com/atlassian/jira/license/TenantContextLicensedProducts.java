// Stand-in for the cloud host's licensed products; in the stand-in host no product is licensed.
package com.atlassian.jira.license;

public class TenantContextLicensedProducts
{
    /** Always false: nothing passes a licence check in the stand-in host. */
    public boolean isProductLicensed(final String productKey)
    {
        return false;
    }
}
