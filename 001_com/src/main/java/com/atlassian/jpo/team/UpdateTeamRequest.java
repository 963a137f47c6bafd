/*
 * Partial update of one team: an absent Optional means that field is left unchanged.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.NullableField;
import com.google.common.base.Optional;

public class UpdateTeamRequest
{
    private final long id;
    private final Optional<String> title;
    private final Optional<Boolean> shareable;
    /**
     * Two levels: outer absence keeps the current avatar, while a present NullableField carries
     * the new value. That value may itself be absent, which is passed on to storage.
     */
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
