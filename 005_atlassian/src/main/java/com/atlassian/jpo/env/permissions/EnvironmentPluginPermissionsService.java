package com.atlassian.jpo.env.permissions;

import com.atlassian.jpo.env.EnvironmentPortfolio1NotAvailableException;
import com.atlassian.jpo.env.EnvironmentServiceException;

/**
 * A check succeeds if the user matches any one permission in the matrix. Callers that need several
 * permissions together must make separate calls.
 */
public interface EnvironmentPluginPermissionsService
{
    /**
     * @param or Matrix that determines which permissions will be met to succeed.
     * @return true if the current User within the context passes any of the permissions within the collection.
     *  Return false if the current user does not pass (or cannot be resolved) for all of the permissions in the collection.
     * @throws com.atlassian.jpo.env.EnvironmentPortfolio1NotAvailableException if permission is denied because the scope is not available.
     */
    boolean check(PluginPermission.Or or) throws EnvironmentServiceException, EnvironmentPortfolio1NotAvailableException;
}
