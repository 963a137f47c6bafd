package com.atlassian.rm.teams.api.team;

import com.google.common.base.Optional;

/**
 * What a team is made of before it has an id.
 */
public interface TeamDescription
{
    String getTitle();

    Optional<String> getAvatarUrl();

    boolean isShareable();
}
