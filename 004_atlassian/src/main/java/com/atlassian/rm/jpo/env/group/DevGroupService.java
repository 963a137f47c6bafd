/*
 * Reports no groups at all: a search returns an empty list whatever the query, exclusions or
 * limit, and filtering any name set yields an empty set.
 */
package com.atlassian.rm.jpo.env.group;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component(value = "com.atlassian.rm.jpo.env.group.DevGroupService")
class DevGroupService implements EnvironmentGroupService
{
    @Override
    public List<String> findGroups(final String query, final Collection<String> excludedNames, final Optional<Integer> limit)
    {
        return Collections.emptyList();
    }

    @Override
    public Set<String> filterNonExistingGroupNames(final Set<String> nameSet)
    {
        // The input set is never read, so an empty or null set gives the same result.
        return Collections.emptySet();
    }
}
