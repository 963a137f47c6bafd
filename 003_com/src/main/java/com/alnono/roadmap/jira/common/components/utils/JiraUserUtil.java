package com.alnono.roadmap.jira.common.components.utils;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;

/**
 * The host user a request runs as.
 */
public final class JiraUserUtil {

    private JiraUserUtil() {
    }

    /**
     * Null for an anonymous request.
     */
    public static ApplicationUser getCurrentApplicationUser(JiraAuthenticationContext authenticationContext) {
        return authenticationContext.getLoggedInUser();
    }
}
