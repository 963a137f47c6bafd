// Stand-in for the host directory user.
package com.atlassian.crowd.embedded.api;

public interface User
{
    String getName();

    String getDisplayName();

    String getEmailAddress();

    boolean isActive();
}
