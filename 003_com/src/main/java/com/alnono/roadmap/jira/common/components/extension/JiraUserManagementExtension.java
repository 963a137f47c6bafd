/*
 * Resolves people whose external identifier carries the "JIRA-" prefix against Jira's user store.
 * The part after the prefix is used as a Jira user key, and each method looks that key up through
 * UserManager on every call, with nothing cached. isUserManagementFor is the only method that
 * tests the prefix; the other lookups strip the first five characters without checking them.
 */
package com.alnono.roadmap.jira.common.components.extension;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.extensions.usermanagement.UserManagementExtension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JiraUserManagementExtension implements UserManagementExtension {

    static final String JIRA_ID_PREFIX = "JIRA-";

    private final UserManager userManager;

    @Autowired
    public JiraUserManagementExtension(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public boolean isUserManagementFor(String externalIdentifier) {
        // The prefix test is case-sensitive: "JIRA-user1" matches while "jira-user1" does not.
        return externalIdentifier.startsWith(JIRA_ID_PREFIX);
    }

    @Override
    public boolean exists(String externalIdentifier) {
        return userManager.getUserByKey(getJiraId(externalIdentifier)) != null;
    }

    @Override
    public void enrich(IPerson person) {
        // Precondition: the person's external id is present and names an existing user, since the
        // lookup result is dereferenced without a null check.
        final ApplicationUser user = userManager.getUserByKey(getJiraId(person.getExternalId()));
        // The display name becomes the title and the login name becomes the details.
        person.setTitle(user.getDisplayName());
        person.setDetails(user.getName());
    }

    @Override
    public Optional<String> getUserName(String externalIdentifier) {
        ApplicationUser user = userManager.getUserByKey(getJiraId(externalIdentifier));

        if (user != null) {
            // An existing user with a null name still yields absent.
            return Optional.fromNullable(user.getName());
        } else {
            return Optional.absent();
        }
    }

    private static String getJiraId(String externalId) {
        // Drops the first JIRA_ID_PREFIX.length() characters without checking what they are, so
        // "JIRA-user1" gives "user1". An id shorter than five characters throws
        // StringIndexOutOfBoundsException.
        return externalId.substring(JIRA_ID_PREFIX.length());
    }

    private static String getJiraId(Optional<String> externalId) {
        if (externalId.isPresent()) {
            return getJiraId(externalId.get());
        }

        // An absent external id maps to a null key.
        return null;
    }
}
