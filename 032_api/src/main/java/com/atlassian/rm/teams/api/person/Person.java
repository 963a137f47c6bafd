/*
 * Adds a numeric id to a person's descriptive fields.
 */
package com.atlassian.rm.teams.api.person;

public interface Person extends PersonDescription {

    long getId();
}
