/*
 * Storage contract behind the internal team service. Reads and deletion come from the extended
 * ReadPersistence and DeletePersistence; this interface adds insert, id listing, deep-team lookups
 * and shareable-team search. The three setters take a Connection from the caller, so several of
 * them can share one connection, as updateTeam does inside its transaction.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.DeletePersistence;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.ReadPersistence;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.api.team.Team;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.util.Set;

public interface TeamPersistence extends DeletePersistence, ReadPersistence<Team>
{
    long insert(String title, boolean shareable, Optional<String> avatarUrl) throws PersistenceException;

    Set<Long> getTeamIds() throws PersistenceException;

    Optional<DeepTeam> tryGetDeepTeam(long id) throws PersistenceException;

    /**
     * Result map is keyed by team id.
     */
    ImmutableMap<Long, DeepTeam> tryGetDeepTeams(Set<Long> ids) throws PersistenceException;

    ImmutableMap<Long, DeepTeam> getAllShareableTeams() throws PersistenceException;

    /**
     * Callers page the returned map in its iteration order.
     */
    ImmutableMap<Long, DeepTeam> findShareableTeams(String query) throws PersistenceException;

    void setTitle(Connection connection, long id, String title) throws PersistenceException;

    void setShareable(Connection connection, long id, boolean shareable) throws PersistenceException;

    /**
     * The avatar Optional is passed through from the update request as it stands.
     */
    void setAvatarUrl(Connection connection, long id, Optional<String> avatarUrl) throws PersistenceException;
}
