// Stand-in for the host locale manager: each user's chosen locale, else the host default.
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Locale;

public class LocaleManager
{
    public Locale getLocaleFor(final ApplicationUser user)
    {
        return user == null || user.getLocale() == null ? Locale.getDefault() : user.getLocale();
    }
}
