package com.atlassian.jpo.env.test.utils;

/**
 * The users a wired test can log in as (see the Login annotation).
 */
public enum User implements BasicUser
{
    ADMIN("admin", "admin"),
    NON_ADMIN("nonadmin", "nonadmin");

    private final String username;
    private final String password;

    User(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getUsername()
    {
        return username;
    }

    @Override
    public String getPassword()
    {
        return password;
    }
}
