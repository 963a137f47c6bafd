// Stand-in for the host avatar service: a user's chosen avatar is kept as a host property per user.
package com.atlassian.jira.avatar;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;

public class AvatarService
{
    public static final String USER_AVATAR = "user.avatar.id.";

    public void setCustomUserAvatar(final ApplicationUser remoteUser, final ApplicationUser user, final Long avatarId)
    {
        InMemoryHost.get().properties.put(USER_AVATAR + user.getKey(), String.valueOf(avatarId));
    }
}
