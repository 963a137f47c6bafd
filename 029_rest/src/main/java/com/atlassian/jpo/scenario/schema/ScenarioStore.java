/*
 * Reads and writes the scenario, scenario issue and scenario version rows behind the scenario
 * services, on a connection supplied by the caller's unit of work. scenarioIdOrCreate and row are
 * get-or-create steps: the first ties a plan to its single scenario, and the second maps an item
 * key to a row and records rows made for host items. rows turns query results into name-to-value
 * maps for Scenario and for the rank order, and apply decides for each field whether a clause
 * writes its column.
 */
package com.atlassian.jpo.scenario.schema;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.plan.schema.PlanSchema;
import com.atlassian.jpo.scenario.common.ScenarioItemKey;
import com.atlassian.jpo.scenario.data.ScenarioField;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mysema.query.Tuple;
import com.mysema.query.dml.StoreClause;
import com.mysema.query.types.Expression;
import com.mysema.query.types.OrderSpecifier;
import com.mysema.query.types.Path;

import java.beans.Introspector;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads and writes scenario rows on the caller's connection, shared by the scenario, rank and
 * version services.
 */
@Component ("com.atlassian.jpo.scenario.schema.ScenarioStore")
public class ScenarioStore
{
    private final PlanDatabase database;

    @Autowired
    public ScenarioStore(final PlanDatabase database)
    {
        this.database = database;
    }

    public PlanDatabase getDatabase()
    {
        return database;
    }

    public JpoTable<ScenarioIssueSchema> issues()
    {
        return database.table(ScenarioIssueSchema.class);
    }

    public JpoTable<ScenarioVersionSchema> versions()
    {
        return database.table(ScenarioVersionSchema.class);
    }

    public Optional<Long> scenarioId(final Connection connection, final long planId)
    {
        final JpoTable<ScenarioSchema> scenario = database.table(ScenarioSchema.class);
        // singleResult gives null when the plan has no scenario row, which becomes absent.
        return Optional.fromNullable(database.query().select(connection).from(scenario)
                .where(scenario.<Long>col("getPlanId").eq(planId)).singleResult(scenario.id()));
    }

    /**
     * A plan has one scenario, made when first needed; a plan that does not exist has none.
     */
    public long scenarioIdOrCreate(final Connection connection, final long planId) throws DataValidationException
    {
        final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
        // The plan must exist before a scenario is looked up or made, so a bad plan id creates no
        // row.
        if (database.query().select(connection).from(plan).where(plan.id().eq(planId)).notExists())
        {
            throw new DataValidationException("no plan " + planId);
        }
        final Optional<Long> existing = scenarioId(connection, planId);
        if (existing.isPresent())
        {
            return existing.get();
        }
        final JpoTable<ScenarioSchema> scenario = database.table(ScenarioSchema.class);
        // The new scenario gets only its plan id; the id from the insert is returned as the
        // scenario id.
        return database.insert(connection, database.query().insert(connection, scenario).set(scenario.<Long>path("getPlanId"), planId));
    }

    /**
     * The row of the item in the scenario. A host item gets a row when it has none yet, and its
     * key and new row id go into created.
     */
    public long row(final Connection connection, final JpoTable<?> table, final String hostIdGetter, final long scenarioId,
                    final String itemKey, final Map<String, Long> created) throws DataValidationException
    {
        // A malformed key throws ScenarioItemKeyTransformationException, a
        // DataValidationException, before any query runs; for example, "s42" looks up row id 42,
        // while "1234" looks up 1234 in the hostIdGetter column.
        final long id = ScenarioItemKey.id(itemKey);
        final boolean planItem = ScenarioItemKey.isPlanItem(itemKey);
        final Long row = database.query().select(connection).from(table)
                .where(table.<Long>col("getScenarioId").eq(scenarioId), planItem ? table.id().eq(id) : table.<Long>col(hostIdGetter).eq(id))
                .singleResult(table.id());
        if (row != null)
        {
            return row;
        }
        // Only host items get a new row; a plan item key without a row is rejected.
        if (planItem)
        {
            throw new DataValidationException("no item " + itemKey + " in the plan");
        }
        // The new row has only the scenario id and the host id set, leaving the other columns
        // null.
        final long newRow = database.insert(connection, database.query().insert(connection, table)
                .set(table.<Long>path("getScenarioId"), scenarioId).set(table.<Long>path(hostIdGetter), id));
        // Callers learn of rows made for them through created; a host key given twice in one call
        // finds its row on the second lookup, so it is created once.
        created.put(itemKey, newRow);
        return newRow;
    }

    /**
     * All rows of the scenario in the given order, as property name to value, with id and itemKey.
     */
    public List<Map<String, Object>> rows(final Connection connection, final JpoTable<?> table, final String hostIdGetter,
                                          final long scenarioId, final OrderSpecifier<?>... order)
    {
        // Every getter of the table becomes a selected column, and the id column is added last
        // because each row is keyed by it.
        final List<String> getters = Lists.newArrayList(table.getters());
        final List<Expression<?>> columns = Lists.newArrayList();
        for (String getter : getters)
        {
            columns.add(table.path(getter));
        }
        columns.add(table.id());
        final List<Map<String, Object>> rows = Lists.newArrayList();
        for (Tuple tuple : database.query().select(connection).from(table).where(table.<Long>col("getScenarioId").eq(scenarioId))
                .orderBy(order).list(columns.toArray(new Expression<?>[columns.size()])))
        {
            final Map<String, Object> row = Maps.newLinkedHashMap();
            final long id = tuple.get(table.id());
            row.put("id", id);
            // The item key is the host id when the host column is set, or "s" and the row id
            // otherwise, for example "s42".
            row.put("itemKey", ScenarioItemKey.of(tuple.get(table.<Long>path(hostIdGetter)), id));
            for (String getter : getters)
            {
                // Map keys are getter names without get or is and with the first letter lowered,
                // so getRankIndex becomes rankIndex; the linked map keeps id and itemKey first.
                row.put(Introspector.decapitalize(getter.replaceFirst("^(get|is)", "")), tuple.get(table.path(getter)));
            }
            rows.add(row);
        }
        return rows;
    }

    public List<Map<String, Object>> rankedIssues(final Connection connection, final long scenarioId)
    {
        final JpoTable<ScenarioIssueSchema> issues = issues();
        // Rank index ascending with a null rank last, then row id, so rows not yet ranked follow
        // the ranked ones in row id order.
        return rows(connection, issues, "getIssueId", scenarioId, issues.<Long>col("getRankIndex").asc().nullsLast(), issues.id().asc());
    }

    public List<Map<String, Object>> versions(final Connection connection, final long scenarioId)
    {
        final JpoTable<ScenarioVersionSchema> versions = versions();
        // Versions have no rank and are listed by row id; their host id column is getVersionId.
        return rows(connection, versions, "getVersionId", scenarioId, versions.id().asc());
    }

    /**
     * Deleted stores null (back to the original), changed stores the value, unchanged leaves the column.
     */
    public static <T> void apply(final StoreClause<?> clause, final Path<T> column, final ScenarioField<T> field)
    {
        // An absent value stores null for deleted and changed fields alike, so clearing a field
        // and returning it to the original write the same column value.
        if (field.isDeleted() || field.isChanged())
        {
            clause.set(column, field.getValue().orNull());
        }
    }
}
