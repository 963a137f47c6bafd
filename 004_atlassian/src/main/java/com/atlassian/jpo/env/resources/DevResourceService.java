/*
 * Answers resource calls with fixed, empty or echoed values and stores nothing. Lookups return new
 * empty collections, creation reports id 1000, and deletion reports false. An update builds its
 * "pre-update" resource from the update request itself.
 */
package com.atlassian.jpo.env.resources;

import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.resources.DevResourceService")
public class DevResourceService implements EnvironmentResourceService
{

    @Override
    public Map<Long, Resource> getResources(final Collection<Long> resourceIds)
    {
        return Maps.newHashMap();
    }

    @Override
    public Collection<Long> getTeamIdsForResources(final Collection<Long> resourceIds)
    {
        return Lists.newArrayList();
    }

    @Override
    public long createResource(final EnvironmentCreateResourceRequest createResourceRequest)
    {
        // The id is fixed and nothing is stored, so getResources never finds this resource
        // afterwards.
        return 1000L;
    }

    @Override
    public boolean deleteResource(final long resourceid)
    {
        return false;
    }

    @Override
    public UpdateResourceResult updateResource(final EnvironmentUpdateResourceRequest updateResourceRequest) throws DataValidationException
    {
        // The weekly hours, join date and leave date are unwrapped with get, so each must be
        // present in the request; an absent one makes get throw. The two 1L values and the empty
        // list are fixed, and the "previous" data ends up equal to the requested new values.
        final DefaultResource preUpdateResource = new DefaultResource(updateResourceRequest.getId(), 1L, 1L, updateResourceRequest.getWeeklyHours().get(),
            updateResourceRequest.getJoinDate().get(), updateResourceRequest.getLeaveDate().get(), Lists.<Long>newArrayList());

        return new UpdateResourceResult() {
            @Override
            public Resource getPreUpdateResourceData() {
                return preUpdateResource;
            }
        };
    }
}
