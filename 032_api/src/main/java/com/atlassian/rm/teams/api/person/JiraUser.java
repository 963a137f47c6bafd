/*
 * Exposes a person's Jira account details: title, email, optional avatar URL, user id and key.
 */
package com.atlassian.rm.teams.api.person;

import com.google.common.base.Optional;

public interface JiraUser {

    String getTitle();

    String getEmail();

    Optional<String> getAvatarUrl();

    String getJiraUserId();

    String getJiraUserKey();
}
