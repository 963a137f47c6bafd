// Stand-in for the host's tenancy annotation values (documentation only).
package com.atlassian.annotations.tenancy;

public enum TenancyScope
{
    TENANTED, TENANTLESS, UNRESOLVED, SUPPORTS_TENANCY, SUPPRESS
}
