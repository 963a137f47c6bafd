/*
 * Hands out sequential rank item ids and records for each a sequence number that fixes its sort
 * position, so items sort in the order they were created. createRankItemsForIds must run before
 * sortRankItemIds, which reads the shared map filled through rankInitially. The four move
 * operations throw and getRankValues returns no values, so an order never changes once assigned.
 */
package com.atlassian.jpo.env.rank;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * In-memory rank service; rank items are ordered by creation, rank operations are not supported.
 */
@Component("com.atlassian.jpo.env.rank.DevRankService")
public class DevRankService implements EnvironmentRankService {
    private long rankItemIdCounter = 0;
    /**
     * Both counters start at zero and advance once per created item under the instance lock, so an
     * item's stored rank equals its own rank item id.
     */
    private long lexoRankCounter = 0;
    private final Map<Long, Long> rankItemLexoRanks = Collections.synchronizedMap(Maps.<Long, Long>newHashMap());

    @Override
    public synchronized Map<Long, Long> createRankItemsForIds(List<Long> ids) throws EnvironmentServiceException {
        Map<Long, Long> idToRankItemIdMap = Maps.newHashMap();
        for (Long id : ids) {
            // Example: ids [7, 9] on a fresh service give {7=0, 9=1}. A duplicate id overwrites
            // its earlier entry in the returned map, while both rank items stay stored.
            long rankItemId = rankItemIdCounter++;
            idToRankItemIdMap.put(id, rankItemId);
            rankInitially(rankItemId);
        }
        return idToRankItemIdMap;
    }

    @Override
    public List<Long> sortRankItemIds(final Collection<Long> rankItemIds) {
        ArrayList<Long> sortedRankItemIds = Lists.newArrayList(rankItemIds);
        Collections.sort(sortedRankItemIds, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                // Each id must come from createRankItemsForIds on this instance, since compareTo
                // is called on the looked-up rank, which is null for an unknown id.
                Long lexoRank1 = rankItemLexoRanks.get(o1);
                Long lexoRank2 = rankItemLexoRanks.get(o2);
                return lexoRank1.compareTo(lexoRank2);
            }
        });
        return sortedRankItemIds;
    }

    @Override
    public EnvironmentRankResponse rankFirst(EnvironmentRankFirstRequest rankFirstRequest) throws EnvironmentServiceException {
        // Throws the unchecked UnsupportedOperationException rather than the declared
        // EnvironmentServiceException, as do the other three moves.
        throw new UnsupportedOperationException("rank operations not available");
    }

    @Override
    public EnvironmentRankResponse rankLast(EnvironmentRankLastRequest rankLastRequest) throws EnvironmentServiceException {
        throw new UnsupportedOperationException("rank operations not available");
    }

    @Override
    public EnvironmentRankResponse rankBefore(EnvironmentRankBeforeRequest rankBeforeRequest) throws EnvironmentServiceException {
        throw new UnsupportedOperationException("rank operations not available");
    }

    @Override
    public EnvironmentRankResponse rankAfter(EnvironmentRankAfterRequest rankAfterRequest) throws EnvironmentServiceException {
        throw new UnsupportedOperationException("rank operations not available");
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(Collection<Long> ids) throws EnvironmentServiceException {
        // Returns an empty map whatever ids are asked for.
        return ImmutableMap.<Long, String>builder().build();
    }

    private void rankInitially(Long rankItemId) throws EnvironmentServiceException {
        rankItemLexoRanks.put(rankItemId, lexoRankCounter++);
    }
}
