/*
 * Describes a person by an optional title, avatar URL and Jira user id, and has no id of its own.
 */
package com.atlassian.rm.teams.api.person;

import com.google.common.base.Optional;

public interface PersonDescription {

    Optional<String> getTitle();

    Optional<String> getAvatarUrl();

    Optional<String> getJiraUserId();
}
