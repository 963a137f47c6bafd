// Stand-in for the organisation a plug-in licence is issued to.
package com.atlassian.upm.api.license.entity;

public interface Organization
{
    String getName();
}
