/*
 * Implements the ability service with fixed answers and no stored state: delete returns false for
 * any id, and create returns 0 without recording the person or skill.
 */
package com.atlassian.jpo.env.ability;

import com.atlassian.jpo.env.EnvironmentServiceException;

import org.springframework.stereotype.Component;

/**
 * Dev implementation of ability service.
 */
@Component ("com.atlassian.jpo.env.ability.DevAbilityService")
class DevAbilityService implements EnvironmentAbilityService
{
    @Override
    public boolean delete(long id) throws EnvironmentServiceException
    {
        return false;
    }

    @Override
    public long create(long personId, long skillId) throws EnvironmentServiceException
    {
        return 0;
    }
}
