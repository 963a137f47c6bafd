package com.atlassian.jpo.env.rank;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;

/**
 * Orders objects by id using stored rank values. The rank methods place a whole list of ids first,
 * last, or next to an anchor object, and return a response describing the result. sort returns the
 * given ids in rank order. getRankValues maps each id to its stored rank string. anchorId is a
 * primitive long and cannot be null.
 */
public interface EnvironmentRankService {

    /**
     * Ranks objects before first element.
     *
     * @param ids ids for objects which have to be ranked.
     * @return internal DTO holder of ranks
     */
    EnvironmentRankResponse rankFirst(List<Long> ids) throws EnvironmentServiceException;

    /**
     * Ranks objects after last element.
     *
     * @param ids ids for objects which have to be ranked.
     * @return internal DTO holder of range values
     */
    EnvironmentRankResponse rankLast(List<Long> ids) throws EnvironmentServiceException;

    /**
     * Ranks range before anchor element.
     *
     * @param ids      ids of objects for ranking
     * @param anchorId id of the anchor object
     * @return response of the ranking operation
     */
    EnvironmentRankResponse rankBefore(List<Long> ids, long anchorId) throws EnvironmentServiceException;

    /**
     * Ranks range after anchor element.
     *
     * @param ids      ids of objects for ranking
     * @param anchorId id of the anchor object
     * @return response of the ranking operation
     */
    EnvironmentRankResponse rankAfter(List<Long> ids, long anchorId) throws EnvironmentServiceException;


    /**
     * Returns given ids sorted by their ranks.
     *
     * @param ids ids of objects to be sorted
     * @return sorted list
     */
    ImmutableList<Long> sort(Collection<Long> ids) throws EnvironmentServiceException;

    /**
     * For a collection of ids, returns their stored rank values.
     *
     * @param ids Collection of object ids
     * @return Map of Ids to Rank Values
     */
    ImmutableMap<Long, String> getRankValues(Collection<Long> ids) throws EnvironmentServiceException;

    void delete(final Long id) throws EnvironmentServiceException;
}
