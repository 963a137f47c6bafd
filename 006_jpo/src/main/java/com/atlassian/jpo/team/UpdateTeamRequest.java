/*
 * Describes a partial update of one team, where each absent Optional keeps the current value. The
 * avatar nests a NullableField inside Optional, so "leave unchanged" (absent) is kept apart from
 * "set to this value", and that value may itself be empty. The constructor stores its arguments
 * without any null checks.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.NullableField;
import com.google.common.base.Optional;

public class UpdateTeamRequest
{
    private final long id;
    private final Optional<String> title;
    private final Optional<Boolean> shareable;
    private final Optional<NullableField<String>> avatarUrl;

    public UpdateTeamRequest(long id, Optional<String> title, Optional<Boolean> shareable, Optional<NullableField<String>> avatarUrl)
    {
        this.id = id;
        this.title = title;
        this.shareable = shareable;
        this.avatarUrl = avatarUrl;
    }

    public long getId()
    {
        return id;
    }

    public Optional<String> getTitle()
    {
        return title;
    }

    public Optional<Boolean> getShareable()
    {
        return shareable;
    }

    public Optional<NullableField<String>> getAvatarUrl()
    {
        return avatarUrl;
    }
}
