/*
 * Immutable DeepTeam carrying a team's id, title, optional avatar URL, shareable flag and its list
 * of DeepResource members. Each getter returns the field that was set at construction.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

import java.util.List;

public class DefaultDeepTeam implements DeepTeam {
    private final long id;
    private final String title;
    private final Optional<String> avatarUrl;
    private final boolean shareable;
    private final List<DeepResource> resources;

    /**
     * title, avatarUrl and resources pass through Validation.notNull. A team without an avatar
     * must therefore get Optional.absent, and a team without members an empty list, never null.
     */
    public DefaultDeepTeam(long id, String title, Optional<String> avatarUrl, boolean shareable, List<DeepResource> resources) throws DataValidationException {
        this.id = id;
        this.title = Validation.notNull(title);
        this.avatarUrl = Validation.notNull(avatarUrl);
        this.shareable = shareable;
        this.resources = Validation.notNull(resources);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Optional<String> getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean isShareable() {
        return shareable;
    }

    @Override
    public List<DeepResource> getResources() {
        return resources;
    }
}
