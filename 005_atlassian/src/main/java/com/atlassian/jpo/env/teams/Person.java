package com.atlassian.jpo.env.teams;

import com.google.common.base.Optional;

/**
 * A person is a user whose details are typically factored out from the current user session for
 * use in JPO.
 */
public interface Person
{
    /**
     * Kept apart from DeepResource.getId; a resource wraps a person.
     */
    long getId();
    Optional<String> getTitle();
    Optional<String> getAvatarUrl();
    Optional<String> getJiraUserId();
}
