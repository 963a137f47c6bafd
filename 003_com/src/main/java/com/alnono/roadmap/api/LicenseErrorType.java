package com.alnono.roadmap.api;

/**
 * Why the plug-in's licence is not valid.
 */
public enum LicenseErrorType {
    Unlicensed, Expired, UserMismatch, TypeMismatch, VersionMismatch
}
