package com.atlassian.jpo.agile.api.rank;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Gives access to the Agile rank system.
 */
public interface AgileRankServiceBridge
{
    /**
     * Sorts the ids by their rank.
     *
     * @param issueIds the issue ids to be sorted by rank
     * @return the issue ids sorted by their Agile rank
     * @throws Exception
     */
    List<Long> sortRankItemIds(Collection<Long> issueIds) throws Exception;

    /**
     * Creates rank items for the given issue ids.
     *
     * @param issueIds the issue ids we require rank items for
     * @return the mapping from issue ids reference to the new or existing rank item
     * @throws Exception
     */
    Map<Long, Long> createRankItemsForIds(final List<Long> issueIds) throws Exception;

    /**
     * Calculates the rank state for the first request.
     *
     * @param request the rank request
     * @return the response, containing the affected Agile rank items and their new rank value
     * @throws Exception
     */
    AgileRankOperationResponse rankFirst(AgileRankFirstRequest request) throws Exception;

    /**
     * Calculates the rank state for the last request.
     *
     * @param request the rank request
     * @return the response, containing the affected Agile rank items and their new rank value
     * @throws Exception
     */
    AgileRankOperationResponse rankLast(AgileRankLastRequest request) throws Exception;

    /**
     * Calculates the rank state for the before request.
     *
     * @param request the rank request
     * @return the response, containing the affected Agile rank items and their new rank value
     * @throws Exception
     */
    AgileRankOperationResponse rankBefore(AgileRankBeforeRequest request) throws Exception;

    /**
     * Calculates the rank state for the after request.
     *
     * @param request the rank request
     * @return the response, containing the affected Agile rank items and their new rank value
     * @throws Exception
     */
    AgileRankOperationResponse rankAfter(AgileRankAfterRequest request) throws Exception;

    /**
     * Returns a map from id to rank value.
     *
     * @param issueIds the issue IDs whose rank values are needed
     * @return map from issue ID to rank value
     * @throws Exception
     */
    ImmutableMap<Long, String> getRankValues(final Collection<Long> issueIds) throws Exception;
}
