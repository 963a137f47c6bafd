/*
 * Plain immutable EnvironmentCreateTeamRequest holding a title, a shareable flag and an optional
 * avatar URL.
 */
package com.atlassian.jpo.env.teams;

import com.google.common.base.Optional;

public class DefaultEnvironmentCreateTeamRequest implements EnvironmentCreateTeamRequest {
    private final String title;
    private final boolean shareable;
    private final Optional<String> avatarUrl;

    /**
     * Stores the arguments unchecked, unlike DefaultDeepTeam; a null title or avatarUrl is kept as
     * null and only surfaces in whoever reads it.
     */
    public DefaultEnvironmentCreateTeamRequest(final String title, final boolean shareable, final Optional<String> avatarUrl) {
        this.title = title;
        this.shareable = shareable;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isShareable() {
        return shareable;
    }

    @Override
    public Optional<String> getAvatarUrl() {
        return avatarUrl;
    }
}
