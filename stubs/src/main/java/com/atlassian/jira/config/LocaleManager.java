// Stand-in for the host locale manager: every user gets the host default locale.
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Locale;

public class LocaleManager
{
    public Locale getLocaleFor(final ApplicationUser user)
    {
        return Locale.getDefault();
    }
}
