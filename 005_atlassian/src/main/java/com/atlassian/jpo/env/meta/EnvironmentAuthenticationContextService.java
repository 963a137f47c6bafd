/*
 * Contract returning the current user's key as a String.
 */
package com.atlassian.jpo.env.meta;

public interface EnvironmentAuthenticationContextService {

    String getCurrentUserKey();
}
