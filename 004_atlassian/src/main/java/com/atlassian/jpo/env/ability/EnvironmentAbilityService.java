package com.atlassian.jpo.env.ability;

import com.atlassian.jpo.env.EnvironmentServiceException;

/**
 * Abilities join a person to a skill.
 */
public interface EnvironmentAbilityService
{
    boolean delete(long id) throws EnvironmentServiceException;

    long create(long personId, long skillId) throws EnvironmentServiceException;
}
