/*
 * Runtime-visible annotation that groups several SupportedVersions entries on one element.
 */
package com.atlassian.jpo.apis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MultipleSupportedVersions {
    SupportedVersions[] value();
}
