// Stand-in for the host's tenancy marker annotation (documentation only).
package com.atlassian.annotations.tenancy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface TenantAware
{
    TenancyScope value();

    String comment() default "";
}
