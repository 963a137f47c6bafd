package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.env.test.utils.BasicUser;

/**
 * Utility methods to create, remove, ... users via the API
 */
@SuppressWarnings("squid:S1214")
public interface UserUtils {

    /**
     * @return the admin user
     */
    ApplicationUser getAdminUser();

    /**
     * @return a non-admin user
     */
    ApplicationUser getNonAdminUser();

    /**
     * Create the provided user
     *
     * @param user the user to be created
     * @throws Exception if an exception occurs during the operation
     */
    void createUser(BasicUser user) throws Exception;

    /**
     * Delete the provided user
     *
     * @param user the user to be deleted
     */
    void deleteUser(BasicUser user);

    /**
     * Unlike deleteUser, this declares Jira's checked RemoveException and PermissionException, so
     * callers must catch or rethrow them.
     */
    void removeUserFromGroup(BasicUser user, String groupName) throws RemoveException, PermissionException;

    /**
     * Takes a Jira ApplicationUser, not a BasicUser, so pass a user obtained from Jira, such as
     * getAdminUser() or getNonAdminUser().
     */
    void setCustomAvatar(ApplicationUser user);
}
