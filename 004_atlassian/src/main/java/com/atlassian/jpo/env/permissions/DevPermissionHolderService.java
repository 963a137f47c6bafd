/*
 * A Spring bean keyed by its class name that reports no permission holders. It returns an empty
 * set and an absent primary holder on every call.
 */
package com.atlassian.jpo.env.permissions;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component(DevPermissionHolderService.KEY)
class DevPermissionHolderService implements EnvironmentPermissionHolderService
{
    public static final String KEY = "com.atlassian.jpo.env.permissions.DevPermissionHolderService";

    @Override
    public Set<PermissionHolder> getActivePermissionHolders()
    {
        // A new empty mutable set is returned per call, so a caller adding to it affects no other
        // caller.
        return Sets.newHashSet();
    }

    @Override
    public Optional<PermissionHolder> getPrimaryActivePermissionHolder()
    {
        return Optional.absent();
    }
}
