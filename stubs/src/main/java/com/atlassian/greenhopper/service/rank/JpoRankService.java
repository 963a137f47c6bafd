// Stand-in for the agile add-on's rank service: ranks ids first, last, before or after an anchor within a rank
// domain of its rank store, and reads the order back.
package com.atlassian.greenhopper.service.rank;

import com.atlassian.greenhopper.api.rank.RankChange;
import com.atlassian.greenhopper.manager.lexorank.LexoRankManager;
import com.atlassian.greenhopper.model.lexorank.LexoRank;
import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JpoRankService
{
    private final LexoRankManager lexoRankManager;

    public JpoRankService(LexoRankManager lexoRankManager)
    {
        this.lexoRankManager = lexoRankManager;
    }

    public ServiceOutcome<BatchRankChange> rankFirst(List<Long> ids, long domain, ApplicationUser user)
    {
        return rank(ids, null, false, domain);
    }

    public ServiceOutcome<BatchRankChange> rankLast(List<Long> ids, long domain, ApplicationUser user)
    {
        return rank(ids, null, true, domain);
    }

    public ServiceOutcome<BatchRankChange> rankBefore(List<Long> ids, long anchorId, long domain, ApplicationUser user)
    {
        return rank(ids, anchorId, false, domain);
    }

    public ServiceOutcome<BatchRankChange> rankAfter(List<Long> ids, long anchorId, long domain, ApplicationUser user)
    {
        return rank(ids, anchorId, true, domain);
    }

    /**
     * Values here come from each id's current position, so ranking other ids changes them; the
     * add-on's LexoRank values stay with an issue until that issue is itself re-ranked or the
     * ranks are rebalanced.
     */
    public ServiceOutcome<Map<Long, String>> getLexoRankValues(Collection<Long> ids, long domain, ApplicationUser user)
    {
        final Map<Long, String> values = new LinkedHashMap<Long, String>();
        for (Map.Entry<Long, LexoRank> entry : lexoRankManager.getRankValues(domain, ids).entrySet())
        {
            values.put(entry.getKey(), entry.getValue().toString());
        }
        return ServiceOutcome.ok(values);
    }

    /**
     * Ranked ids in rank order, then the unranked ones in the order given.
     */
    public ServiceOutcome<List<Long>> sort(Collection<Long> ids, long domain, ApplicationUser user)
    {
        final List<Long> ranked = lexoRankManager.getRankedIds(domain);
        final List<Long> sorted = new ArrayList<Long>(ids);
        Collections.sort(sorted, new Comparator<Long>()
        {
            @Override
            public int compare(Long a, Long b)
            {
                return Integer.compare(position(a), position(b));
            }

            private int position(Long id)
            {
                int position = ranked.indexOf(id);
                return position < 0 ? Integer.MAX_VALUE : position;
            }
        });
        return ServiceOutcome.ok(sorted);
    }

    public ServiceOutcome<Void> deleteIds(List<Long> ids, ApplicationUser user)
    {
        for (List<Long> ranked : lexoRankManager.getAllDomains())
        {
            ranked.removeAll(ids);
        }
        return ServiceOutcome.ok(null);
    }

    public ServiceOutcome<Void> deleteIdsBetween(long minInclusive, long maxInclusive, ApplicationUser user)
    {
        for (List<Long> ranked : lexoRankManager.getAllDomains())
        {
            for (int i = ranked.size() - 1; i >= 0; i--)
            {
                if (ranked.get(i) >= minInclusive && ranked.get(i) <= maxInclusive)
                {
                    ranked.remove(i);
                }
            }
        }
        return ServiceOutcome.ok(null);
    }

    /**
     * Moves the ids, in the order given, next to the anchor (before or after it) or, without anchor, to the top or
     * the bottom. An unranked anchor is ranked last first; an id equal to the anchor is refused.
     */
    private ServiceOutcome<BatchRankChange> rank(List<Long> ids, Long anchorId, boolean after, long domain)
    {
        final List<Long> ranked = lexoRankManager.getRankedIds(domain);
        final BatchRankChange change = new BatchRankChange();
        final List<Long> moving = new ArrayList<Long>();
        for (Long id : ids)
        {
            if (id.equals(anchorId))
            {
                change.getErrorCollections().put(id, new ErrorCollection().addError("gh.rank.error.anchor.same.as.issue"));
            }
            else if (!moving.contains(id))
            {
                moving.add(id);
            }
        }
        ranked.removeAll(moving);
        int position;
        if (anchorId == null)
        {
            position = after ? ranked.size() : 0;
        }
        else
        {
            if (!ranked.contains(anchorId))
            {
                ranked.add(anchorId);
            }
            position = ranked.indexOf(anchorId) + (after ? 1 : 0);
        }
        ranked.addAll(position, moving);
        for (Long id : moving)
        {
            change.getSuccessfulRankChanges().add(new RankChange(id));
        }
        return ServiceOutcome.ok(change);
    }
}
