/*
 * Answers whether the current request has a logged-in Jira user. It asks the injected
 * authentication context on every call and caches nothing.
 */
package com.atlassian.jpo.views.common.authentication;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.pocketknife.api.logging.Log;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "com.atlassian.jpo.views.common.authentication.AuthorizationController")
public class AuthorizationController {
    private static final Log LOGGER = Log.with(AuthorizationController.class);

    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public AuthorizationController(final JiraAuthenticationContext authenticationContext) {
        this.authenticationContext = authenticationContext;
    }

    public boolean isAuthorized() {
        final ApplicationUser user = authenticationContext.getUser();
        // A null user means nobody is logged in, so access is refused. The refusal is logged at
        // debug level only.
        if (user == null) {
            LOGGER.debug("User not logged in.");
            return false;
        }
        return true;
    }
}
