/*
 * Contract for a person record: a long id, plus optional title, avatar URL, user id and linked
 * JiraUser.
 */
package com.atlassian.jpo.env.persons;

import com.google.common.base.Optional;

public interface Person {

    long getId();
    Optional<String> getTitle();
    Optional<String> getAvatarUrl();
    Optional<String> getJiraUserId();
    Optional<JiraUser> getJiraUser();
}
