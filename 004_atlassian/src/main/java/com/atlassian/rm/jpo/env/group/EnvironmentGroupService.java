/*
 * Searches group names by a query, leaving out excluded names and capping the count when a limit
 * is present, and checks a set of names against the groups that exist.
 */
package com.atlassian.rm.jpo.env.group;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface EnvironmentGroupService
{
    List<String> findGroups(String query, Collection<String> excludedNames, Optional<Integer> limit);

    Set<String> filterNonExistingGroupNames(Set<String> nameSet);
}
