package com.atlassian.jpo.dev.utils.it.login;

/**
 * The users an integration test can run as, with the credentials they log in with.
 */
public enum User {

    ADMIN("admin", "admin"),
    NON_ADMIN("nonadmin", "nonadmin");

    private final String username;
    private final String password;

    User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
