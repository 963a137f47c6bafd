package com.atlassian.jpo.env.teams;

import com.google.common.base.Optional;

import java.util.List;

/**
 * Deep because it contains resources and persons
 */
public interface DeepTeam {
    long getId();

    String getTitle();

    /**
     * @return an url to a resource for this team's avatar
     */
    Optional<String> getAvatarUrl();

    boolean isShareable();

    /**
     * Each entry carries its full Person; see DeepResource.
     */
    List<DeepResource> getResources();
}
