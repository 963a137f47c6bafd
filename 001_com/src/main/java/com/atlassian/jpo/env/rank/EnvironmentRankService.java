package com.atlassian.jpo.env.rank;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Issues are ranked through rank items, whose ids differ from issue ids. A handle without a rank
 * item id is unranked. Any rank items created while serving a request come back in the response,
 * mapped from id to created rank item id. Failures surface as EnvironmentServiceException.
 */
public interface EnvironmentRankService {

    /**
     * Implementations MUST NOT move any entries defined by issueIds.
     * Implementations should create the entries needed to rank a set of issues
     * in the current rank
     */
    Map<Long, Long> createRankItemsForIds(final List<Long> issueIds) throws EnvironmentServiceException;

    /**
     * Takes an unordered collection and returns the same ids as a list ordered by their current
     * rank.
     */
    List<Long> sortRankItemIds(final Collection<Long> rankItemIds) throws EnvironmentServiceException;

    /**
     * Move the given list of rank Items to the FIRST position in the rank.
     * Implementations MUST NOT alter the relative rank of existing values.
     * Implementations should return the ids of any created fields
     *
     * @throws EnvironmentServiceException
     */
    EnvironmentRankResponse rankFirst(final EnvironmentRankFirstRequest request) throws EnvironmentServiceException;


    /**
     * Move the given list of rank Items to the LAST position in the rank.
     * Implementations MUST NOT alter the relative rank of existing values.
     * Implementations should return the ids of any created fields
     *
     * @throws EnvironmentServiceException
     */

    EnvironmentRankResponse rankLast(final EnvironmentRankLastRequest request) throws EnvironmentServiceException;

    /**
     * Move the given list of rank Items to the position BEFORE an anchor entry in the rank.
     * Implementations MUST NOT alter the relative rank of existing values.
     * Implementations should return the ids of any created fields
     *
     * @throws EnvironmentServiceException
     */
    EnvironmentRankResponse rankBefore(final EnvironmentRankBeforeRequest request) throws EnvironmentServiceException;

    /**
     * Move the given list of rank Items to the position AFTER an anchor entry in the rank.
     * Implementations MUST NOT alter the relative rank of existing values.
     * Implementations should return the ids of any created fields
     *
     * @throws EnvironmentServiceException
     */
    EnvironmentRankResponse rankAfter(final EnvironmentRankAfterRequest request) throws EnvironmentServiceException;

    /**
     * For debugging purposes only.  Should not block.
     */
    ImmutableMap<Long, String> getRankValues(final Collection<Long> ids) throws EnvironmentServiceException;

}
