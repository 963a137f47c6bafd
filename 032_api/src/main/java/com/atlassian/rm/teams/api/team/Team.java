/*
 * Adds a numeric id to the team's description fields.
 */
package com.atlassian.rm.teams.api.team;

public interface Team extends TeamDescription
{
    long getId();
}
