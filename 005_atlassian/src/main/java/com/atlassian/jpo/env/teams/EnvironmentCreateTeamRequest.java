/*
 * Input for creating a team: title, shareable flag and optional avatar URL.
 */
package com.atlassian.jpo.env.teams;

import com.google.common.base.Optional;

public interface EnvironmentCreateTeamRequest {
    String getTitle();

    boolean isShareable();

    Optional<String> getAvatarUrl();
}
