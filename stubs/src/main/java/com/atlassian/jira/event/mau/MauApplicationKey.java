// Stand-in for the host key under which active users are counted.
package com.atlassian.jira.event.mau;

import com.atlassian.application.api.ApplicationKey;

public final class MauApplicationKey
{
    private final String key;

    private MauApplicationKey(final String key)
    {
        this.key = key;
    }

    public static MauApplicationKey forApplication(final ApplicationKey applicationKey)
    {
        return new MauApplicationKey(applicationKey.value());
    }

    public String getKey()
    {
        return key;
    }
}
