// Stand-in for the host application user (here one object is both the application and the directory user).
package com.atlassian.jira.user;

import com.atlassian.crowd.embedded.api.User;

public class ApplicationUser implements User
{
    private final String key;
    private final String name;
    private String displayName;
    private String emailAddress;
    private String password;
    private boolean active = true;
    private java.util.Locale locale;

    public ApplicationUser(final String name, final String displayName, final String emailAddress)
    {
        this.key = name.toLowerCase();
        this.name = name;
        this.displayName = displayName;
        this.emailAddress = emailAddress;
    }

    public String getKey()
    {
        return key;
    }

    public String getUsername()
    {
        return name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public String getEmailAddress()
    {
        return emailAddress;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    public void setActive(final boolean active)
    {
        this.active = active;
    }

    /** The user's chosen locale; null when the user has chosen none. */
    public java.util.Locale getLocale()
    {
        return locale;
    }

    public void setLocale(final java.util.Locale locale)
    {
        this.locale = locale;
    }

    public ApplicationUser getDirectoryUser()
    {
        return this;
    }

    /**
     * Jira's ApplicationUser keeps no password; this stub stores one and compares it exactly, so
     * with no password set nothing matches.
     */
    public boolean checkPassword(final String candidate)
    {
        return password != null && password.equals(candidate);
    }

    public void setPassword(final String password)
    {
        this.password = password;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof ApplicationUser && key.equals(((ApplicationUser) o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
