package com.atlassian.jpo.env.test.utils;

/*
 * Data container representing a user's login credentials.
 */
public interface BasicUser
{
    /**
     * Plain credential accessors; nothing here validates, encodes or hides either value.
     */
    public String getUsername();
    public String getPassword();
}
