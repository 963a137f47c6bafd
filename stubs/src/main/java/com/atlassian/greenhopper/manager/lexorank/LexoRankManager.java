// Stand-in for the agile add-on's rank store: per rank domain, the ranked ids in rank order.
package com.atlassian.greenhopper.manager.lexorank;

import com.atlassian.greenhopper.model.lexorank.LexoRank;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LexoRankManager
{
    private final Map<Long, List<Long>> rankedIdsByDomain = new HashMap<Long, List<Long>>();

    /**
     * The ids of one domain in rank order; the list is the store itself, so changes to it re-rank.
     */
    public List<Long> getRankedIds(long domain)
    {
        List<Long> ranked = rankedIdsByDomain.get(domain);
        if (ranked == null)
        {
            ranked = new ArrayList<Long>();
            rankedIdsByDomain.put(domain, ranked);
        }
        return ranked;
    }

    public Collection<List<Long>> getAllDomains()
    {
        return rankedIdsByDomain.values();
    }

    /**
     * Rank values of the ranked ones among the ids; a value sorts as its id's position does.
     */
    public Map<Long, LexoRank> getRankValues(long domain, Collection<Long> ids)
    {
        final List<Long> ranked = getRankedIds(domain);
        final Map<Long, LexoRank> values = new LinkedHashMap<Long, LexoRank>();
        for (Long id : ids)
        {
            int position = ranked.indexOf(id);
            if (position >= 0)
            {
                values.put(id, new LexoRank(String.format("0|%08d:", position)));
            }
        }
        return values;
    }
}
