/*
 * Reorders the issues of a plan's scenario by rewriting every row's rank index. The four public
 * methods differ only in the offset they pass to rank, while the anchor comes from the request
 * type. Item keys resolve to rows through ScenarioStore.row, so host issues without a row get one
 * first, and those new rows are reported back in the response.
 */
package com.atlassian.jpo.scenario.rank;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.scenario.schema.ScenarioIssueSchema;
import com.atlassian.jpo.scenario.schema.ScenarioStore;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.scenario.rank.DefaultRankService")
public class DefaultRankService implements RankService
{
    private final ScenarioStore store;

    @Autowired
    public DefaultRankService(final ScenarioStore store)
    {
        this.store = store;
    }

    @Override
    public RankOperationResponse rankFirst(final RankFirstRequest request) throws PersistenceException, DataValidationException
    {
        return rank(request, 0);
    }

    @Override
    public RankOperationResponse rankLast(final RankLastRequest request) throws PersistenceException, DataValidationException
    {
        // MAX_VALUE is clamped to the list size in rank, so the moved items land at the end.
        return rank(request, Integer.MAX_VALUE);
    }

    @Override
    public RankOperationResponse rankBefore(final RankBeforeRequest request) throws PersistenceException, DataValidationException
    {
        return rank(request, 0);
    }

    @Override
    public RankOperationResponse rankAfter(final RankAfterRequest request) throws PersistenceException, DataValidationException
    {
        return rank(request, 1);
    }

    /**
     * Moves the entities to the top (offset 0) or bottom (offset MAX_VALUE), or before (0) or after
     * (1) the anchor, then stores every issue's place in the scenario.
     */
    private RankOperationResponse rank(final RankRequest request, final int offset) throws PersistenceException, DataValidationException
    {
        return store.getDatabase().runValidated(new PlanDatabase.Work<RankOperationResponse>()
        {
            @Override
            public RankOperationResponse run(final Connection connection) throws DataValidationException
            {
                final JpoTable<ScenarioIssueSchema> issues = store.issues();
                final long scenarioId = store.scenarioIdOrCreate(connection, request.getPlanId());
                // A linked map, so the response lists created rows in the order they were made:
                // the moved items first, then the anchor.
                final Map<String, Long> created = Maps.newLinkedHashMap();
                final List<Long> moved = Lists.newArrayList();
                for (String entity : request.getEntities())
                {
                    moved.add(store.row(connection, issues, "getIssueId", scenarioId, entity, created));
                }
                final Long anchor = request.getAnchor().isPresent()
                        ? store.row(connection, issues, "getIssueId", scenarioId, request.getAnchor().get(), created) : null;
                final List<Long> order = Lists.newArrayList();
                // The current order sorts by rank index, with unranked rows, including any just
                // created, after the ranked ones and then by row id.
                for (Map<String, Object> row : store.rankedIssues(connection, scenarioId))
                {
                    order.add((Long) row.get("id"));
                }
                // The moved rows are taken out so that positions count only the remaining rows.
                order.removeAll(moved);
                int position = Math.min(offset, order.size());
                if (anchor != null)
                {
                    // The anchor can be missing here only if it was also one of the moved items.
                    if (!order.contains(anchor))
                    {
                        throw new DataValidationException("the anchor is one of the items ranked");
                    }
                    // Example for rankAfter: order 10, 11, 12, 13 with 12 moved after 10 leaves
                    // 10, 11, 13; 10 is at index 0, plus offset 1 gives 1, so the result is 10,
                    // 12, 11, 13.
                    position = order.indexOf(anchor) + offset;
                }
                order.addAll(position, moved);
                // Every row is rewritten with its index from 0 upward, so ranks stay dense and
                // rows that had no rank become ranked.
                for (int rank = 0; rank < order.size(); rank++)
                {
                    store.getDatabase().query().update(connection, issues).where(issues.id().eq(order.get(rank)))
                            .set(issues.<Long>path("getRankIndex"), (long) rank).execute();
                }
                return new RankOperationResponse(created);
            }
        });
    }
}
