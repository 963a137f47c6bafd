/*
 * Five license error kinds, reported through LicenseInformation's Optional error type.
 */
package com.atlassian.jpo.env.license;

public enum LicenseErrorType {

    Unlicensed,
    Expired,
    UserMismatch,
    TypeMismatch,
    VersionMismatch

}
