// Stand-in for the host avatar manager; the anonymous avatar id is the host property the host keeps it under.
package com.atlassian.jira.avatar;

import com.atlassian.jira.InMemoryHost;

public class AvatarManager
{
    public static final String ANONYMOUS_AVATAR_ID = "jira.avatar.user.anonymous.id";

    public Long getAnonymousAvatarId()
    {
        final String id = InMemoryHost.get().properties.get(ANONYMOUS_AVATAR_ID);
        return id == null ? null : Long.valueOf(id);
    }
}
