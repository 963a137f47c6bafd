/*
 * Contract describing a person to create, with an optional title, avatar URL and user id.
 */
package com.atlassian.jpo.env.persons;

import com.google.common.base.Optional;

public interface PersonDescription {

    Optional<String> getTitle();
    Optional<String> getAvatarUrl();
    Optional<String> getJiraUserId();
}
