/*
 * Storage contract for teams, adding to the shared read and delete contracts. It covers creation,
 * listing ids, loading deep teams one at a time or for a set of ids, searching and listing
 * shareable teams, and single-field updates. The setters take a Connection from the caller so that
 * several changes can share one connection, as DefaultTeamService does inside a transaction.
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
    Optional<DeepTeam> tryGetDeepTeam(long teamId) throws PersistenceException;
    ImmutableMap<Long, DeepTeam> tryGetDeepTeams(Set<Long> teamIds) throws PersistenceException;
    ImmutableMap<Long, DeepTeam> getAllShareableTeams() throws PersistenceException;
    ImmutableMap<Long, DeepTeam> findShareableTeams(String query) throws PersistenceException;
    void setTitle(Connection connection, long teamId, String title) throws PersistenceException;
    void setShareable(Connection connection, long teamId, boolean shareable) throws PersistenceException;
    /**
     * An absent avatarUrl is what DefaultTeamService passes when the request's NullableField holds
     * no value.
     */
    void setAvatarUrl(Connection connection, long teamId, Optional<String> avatarUrl) throws PersistenceException;
}
