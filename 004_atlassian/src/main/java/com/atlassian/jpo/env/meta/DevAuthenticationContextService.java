package com.atlassian.jpo.env.meta;

import org.springframework.stereotype.Component;

/**
 * DEV version reports a fixed user that is always logged in
 */
@Component(value = "com.atlassian.jpo.env.meta.DevAuthenticationContextService")
class DevAuthenticationContextService implements EnvironmentAuthenticationContextService
{
    public String getCurrentUserKey()
    {
        // Fixed key for every caller and request.
        return "someUser";
    }

    public boolean isLoggedIn()
    {
        // Always true, so no anonymous path is exercised.
        return true;
    }

}
