// Stand-in for the plug-in manager's licence faults.
package com.atlassian.upm.api.license.entity;

public enum LicenseError
{
    EXPIRED, TYPE_MISMATCH, USER_MISMATCH, EDITION_MISMATCH, ROLE_EXCEEDED, ROLE_UNDEFINED, VERSION_MISMATCH
}
