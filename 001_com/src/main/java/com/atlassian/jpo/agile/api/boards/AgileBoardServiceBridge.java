/*
 * Declares the board operations that the Agile version proxies hand out: creating a board from a
 * filter, deleting one, looking one up by id, and searching by query text. Every call may fail
 * with an Agile service outcome error or because Agile cannot be reached.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.google.common.base.Optional;

import java.util.List;

/**
 * API for bridging the Agile board (rapid view) service.
 */
public interface AgileBoardServiceBridge
{
    AgileBoard createAgileBoard(ApplicationUser user, String name, Long filterId, AgileBoard.Type type)
            throws AgileServiceOutcomeException, AgileNotAvailableException;

    void deleteAgileBoard(ApplicationUser user, long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    Optional<AgileBoard> getAgileBoard(ApplicationUser user, long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    /**
     * Unlike getAgileBoard, this takes no user, so no user's permissions take part in the lookup.
     */
    Optional<AgileBoard> getAgileBoardWithoutPermissionCheck(long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    List<AgileBoard> findAgileBoards(ApplicationUser user, String query) throws AgileServiceOutcomeException, AgileNotAvailableException;
}
