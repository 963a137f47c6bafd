/*
 * Lists the active permission holders and, when there is one, the primary active holder.
 */
package com.atlassian.jpo.env.permissions;

import com.google.common.base.Optional;

import java.util.Set;

public interface EnvironmentPermissionHolderService
{
    Set<PermissionHolder> getActivePermissionHolders();

    Optional<PermissionHolder> getPrimaryActivePermissionHolder();
}
