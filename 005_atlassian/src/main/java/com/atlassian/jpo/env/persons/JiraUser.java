/*
 * Contract for a user record with a title, optional email and avatar URL, user id and username.
 */
package com.atlassian.jpo.env.persons;

import com.google.common.base.Optional;

public interface JiraUser {

    String getTitle();
    Optional<String> getEmail();
    Optional<String> getAvatarUrl();
    String getJiraUserId();
    String getJiraUsername();
}
