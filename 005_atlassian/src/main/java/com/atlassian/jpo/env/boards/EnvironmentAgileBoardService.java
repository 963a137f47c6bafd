/*
 * Looks up boards by id or by name and fetches a board's JQL; the single-result lookups report an
 * absent board or JQL through Guava's Optional, and every method may throw
 * EnvironmentServiceException.
 */
package com.atlassian.jpo.env.boards;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.base.Optional;

import java.util.List;

public interface EnvironmentAgileBoardService {

    Optional<AgileBoard> getAgileBoard(Long boardId) throws EnvironmentServiceException;

    List<AgileBoard> getAgileBoards(String name) throws EnvironmentServiceException;

    Optional<String> getAgileBoardJql(long boardId) throws EnvironmentServiceException;
}
