// Stand-in for the host locale manager: each user's chosen locale, else the host default.
package com.atlassian.jira.config;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocaleManager
{
    private final Map<String, Locale> userLocales = new ConcurrentHashMap<String, Locale>();

    public void setLocaleFor(final ApplicationUser user, final Locale locale)
    {
        userLocales.put(user.getKey(), locale);
    }

    public Locale getLocaleFor(final ApplicationUser user)
    {
        final Locale locale = user == null ? null : userLocales.get(user.getKey());
        return locale != null ? locale : Locale.getDefault();
    }
}
