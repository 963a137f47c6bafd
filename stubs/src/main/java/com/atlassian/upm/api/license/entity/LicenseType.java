// Stand-in for the plug-in manager's licence kinds.
package com.atlassian.upm.api.license.entity;

public enum LicenseType
{
    ACADEMIC, COMMERCIAL, COMMUNITY, DEMONSTRATION, DEVELOPER, NON_PROFIT, OPEN_SOURCE, PERSONAL, STARTER, HOSTED, TESTING
}
