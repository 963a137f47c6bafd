/*
 * Fetches skills in bulk as a map keyed by skill id and creates a skill from a request, returning
 * the new id. It updates a skill from a request and deletes one either unconditionally or only
 * when it is not shared, each delete returning a boolean.
 */
package com.atlassian.jpo.env.skills;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.Collection;
import java.util.Map;

public interface EnvironmentSkillService
{
    Map<Long, Skill> get(Collection<Long> skillIds) throws EnvironmentServiceException;

    long create(EnvironmentCreateSkillRequest createSkillRequest) throws EnvironmentServiceException;

    boolean delete(long skillId) throws EnvironmentServiceException;

    boolean deleteIfNotShared(long skillId) throws EnvironmentServiceException;

    void update(EnvironmentUpdateSkillRequest updateSkillRequest) throws EnvironmentServiceException;
}
