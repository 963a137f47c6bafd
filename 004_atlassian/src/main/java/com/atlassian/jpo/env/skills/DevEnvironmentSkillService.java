/*
 * Serves one hard-coded skill and treats every write as a no-op. get ignores the requested ids and
 * returns skill 127, titled "DEV-ENV-SKILL" and not shareable. create, delete and
 * deleteIfNotShared return fixed values without storing or removing anything.
 */
package com.atlassian.jpo.env.skills;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.skills.DevEnvironmentSkillService")
public class DevEnvironmentSkillService implements EnvironmentSkillService
{
    @Override
    public Map<Long, Skill> get(final Collection<Long> skillIds) throws EnvironmentServiceException
    {
        Map<Long, Skill> skillz = Maps.newHashMap();
        // The requested ids are never read: asking for ids 5 and 6 still returns only entry 127.
        skillz.put(127L, new Skill()
        {
            @Override
            public long getId()
            {
                return 127;
            }


            @Override
            public String getTitle()
            {
                return "DEV-ENV-SKILL";
            }

            @Override
            public boolean isShareable()
            {
                return false;
            }
        });
        
        return skillz;
    }

    @Override
    public long create(EnvironmentCreateSkillRequest createSkillRequest) throws EnvironmentServiceException
    {
        // The reported new id is 0, but get only ever returns skill 127.
        return 0;
    }

    @Override
    public boolean delete(final long skillId) throws EnvironmentServiceException
    {
        return false;
    }

    @Override
    public boolean deleteIfNotShared(long skillId) throws EnvironmentServiceException {
        return false;
    }

    @Override
    public void update(EnvironmentUpdateSkillRequest updateSkillRequest) throws EnvironmentServiceException
    {

    }
}
