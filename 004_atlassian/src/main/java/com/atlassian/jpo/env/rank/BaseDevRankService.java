/*
 * Stands in for an environment ranking service that keeps no stored order. Each of the four rank
 * moves succeeds with an empty response. Sorting returns the ids in the caller's iteration order,
 * and each id's rank value is its position written as a decimal string. Subclasses reuse this
 * behaviour unchanged for separate ranking domains.
 */
package com.atlassian.jpo.env.rank;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;

public class BaseDevRankService implements EnvironmentRankService
{

    @Override
    public EnvironmentRankResponse rankFirst(List<Long> ids) throws EnvironmentServiceException
    {
        return EnvironmentRankResponse.EMPTY;
    }

    @Override
    public EnvironmentRankResponse rankLast(List<Long> ids) throws EnvironmentServiceException
    {
        return EnvironmentRankResponse.EMPTY;
    }

    @Override
    public EnvironmentRankResponse rankBefore(List<Long> ids, long anchorId) throws EnvironmentServiceException
    {
        return EnvironmentRankResponse.EMPTY;
    }

    @Override
    public EnvironmentRankResponse rankAfter(List<Long> ids, long anchorId) throws EnvironmentServiceException
    {
        return EnvironmentRankResponse.EMPTY;
    }

    @Override
    public ImmutableList<Long> sort(final Collection<Long> ids) throws EnvironmentServiceException
    {
        // ImmutableList.copyOf keeps the collection's iteration order and throws
        // NullPointerException on a null element.
        return ImmutableList.copyOf(ids);
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(Collection<Long> ids) throws EnvironmentServiceException
    {
        ImmutableMap.Builder<Long, String> builder = ImmutableMap.builder();
        int cnt = 0;
        for (Long id : ids)
        {
            // A rank value is the zero-based position in iteration order: ids [7, 3] give {7: "0",
            // 3: "1"}.
            builder.put(id, Integer.toString(cnt++));
        }
        // If the same id appears twice, ImmutableMap's build throws IllegalArgumentException for
        // the duplicate key.
        return builder.build();
    }

    public ImmutableMap<Long, String> getRankValuesWithoutPermissions(Collection<Long> ids) throws EnvironmentServiceException
    {
        // There are no permissions to skip here, so this returns exactly what getRankValues
        // returns.
        return getRankValues(ids);
    }

    @Override
    public void delete(Long id) throws EnvironmentServiceException
    {
        // do nothing
    }
}
