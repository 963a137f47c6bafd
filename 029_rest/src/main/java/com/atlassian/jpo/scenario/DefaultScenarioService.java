/*
 * Serves a plan's scenario by running each operation as one unit of work on PlanDatabase and
 * handing its connection to ScenarioStore for lookups and row creation. Reads and deletes only
 * look for an existing scenario, while create, add and update go through scenarioIdOrCreate, which
 * first rejects a plan that does not exist. Issue field writes for both inserts and updates pass
 * through values, so only fields marked changed or deleted reach their columns. Work that can
 * throw DataValidationException uses runValidated.
 */
package com.atlassian.jpo.scenario;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.scenario.common.ScenarioItemKey;
import com.atlassian.jpo.scenario.data.Scenario;
import com.atlassian.jpo.scenario.issue.AddIssueScenarioRequest;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchDeleteRequest;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchUpdateRequest;
import com.atlassian.jpo.scenario.issue.IssueScenarioValues;
import com.atlassian.jpo.scenario.schema.ScenarioIssueSchema;
import com.atlassian.jpo.scenario.schema.ScenarioSchema;
import com.atlassian.jpo.scenario.schema.ScenarioStore;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.mysema.query.dml.StoreClause;

import java.sql.Connection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.scenario.DefaultScenarioService")
public class DefaultScenarioService implements ScenarioService
{
    private final ScenarioStore store;
    private final PlanDatabase database;

    @Autowired
    public DefaultScenarioService(final ScenarioStore store)
    {
        this.store = store;
        // The database is taken from the store, so the service and the store work on the same
        // PlanDatabase.
        this.database = store.getDatabase();
    }

    @Override
    public Optional<Scenario> getScenarioForPlan(final EntityRequest planRequest) throws PersistenceException
    {
        return database.run(new PlanDatabase.Work<Optional<Scenario>>()
        {
            @Override
            public Optional<Scenario> run(final Connection connection)
            {
                // A plan with no scenario row gives an absent result rather than an empty
                // scenario, and nothing is created.
                final Optional<Long> scenarioId = store.scenarioId(connection, planRequest.getId());
                if (!scenarioId.isPresent())
                {
                    return Optional.absent();
                }
                // Issues and versions are read on the same connection as the id, with issues
                // sorted by rank index and unranked rows last.
                return Optional.of(new Scenario(scenarioId.get(), planRequest.getId(), store.rankedIssues(connection, scenarioId.get()),
                        store.versions(connection, scenarioId.get())));
            }
        });
    }

    @Override
    public boolean deleteScenarioForPlan(final EntityRequest planRequest) throws PersistenceException
    {
        return database.run(new PlanDatabase.Work<Boolean>()
        {
            @Override
            public Boolean run(final Connection connection)
            {
                final Optional<Long> scenarioId = store.scenarioId(connection, planRequest.getId());
                if (!scenarioId.isPresent())
                {
                    return false;
                }
                // Issue and version rows of the scenario are removed before the scenario row
                // itself, so none are left holding the id of a removed scenario.
                for (JpoTable<?> items : new JpoTable<?>[] {store.issues(), store.versions()})
                {
                    database.query().delete(connection, items).where(items.<Long>col("getScenarioId").eq(scenarioId.get())).execute();
                }
                final JpoTable<ScenarioSchema> scenario = database.table(ScenarioSchema.class);
                // True only when the scenario row was removed; a plan without a scenario has
                // already returned false without touching any table.
                return database.query().delete(connection, scenario).where(scenario.id().eq(scenarioId.get())).execute() > 0;
            }
        });
    }

    @Override
    public long createScenario(final CreateScenarioRequest request) throws PersistenceException, DataValidationException
    {
        return database.runValidated(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection) throws DataValidationException
            {
                // Returns the id of the existing scenario or of a new one; a missing plan ends in
                // a DataValidationException.
                return store.scenarioIdOrCreate(connection, request.getPlanId());
            }
        });
    }

    @Override
    public long addIssueScenario(final AddIssueScenarioRequest request) throws PersistenceException, DataValidationException
    {
        return database.runValidated(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection) throws DataValidationException
            {
                final JpoTable<ScenarioIssueSchema> issues = store.issues();
                // The new row gets the scenario id and only the changed or deleted fields, but no
                // issue id, so its item key is "s" and its row id; the id from the insert is
                // returned.
                final long scenarioId = store.scenarioIdOrCreate(connection, request.getPlanId());
                return database.insert(connection, values(database.query().insert(connection, issues)
                        .set(issues.<Long>path("getScenarioId"), scenarioId), issues, request.getValues()));
            }
        });
    }

    @Override
    public void updateIssueScenarios(final IssueScenarioBatchUpdateRequest request) throws PersistenceException, DataValidationException
    {
        database.runValidated(new PlanDatabase.Work<Void>()
        {
            @Override
            public Void run(final Connection connection) throws DataValidationException
            {
                final JpoTable<ScenarioIssueSchema> issues = store.issues();
                final long scenarioId = store.scenarioIdOrCreate(connection, request.getPlanId());
                // Host items updated for the first time get a row here; their keys and new row ids
                // land in this map, which the method does not return.
                final Map<String, Long> created = Maps.newHashMap();
                for (String itemKey : request.getItemKeys())
                {
                    // A plan item key must name an existing row, otherwise the call fails with a
                    // DataValidationException; a malformed key fails the same way.
                    final long row = store.row(connection, issues, "getIssueId", scenarioId, itemKey, created);
                    // Every named row gets the same field changes from the request; an empty key
                    // list only makes sure the scenario exists.
                    values(database.query().update(connection, issues).where(issues.id().eq(row)), issues, request.getValues()).execute();
                }
                return null;
            }
        });
    }

    @Override
    public void deleteIssueScenarios(final IssueScenarioBatchDeleteRequest request) throws PersistenceException, DataValidationException
    {
        database.runValidated(new PlanDatabase.Work<Void>()
        {
            @Override
            public Void run(final Connection connection) throws DataValidationException
            {
                // Unlike update, delete never creates a scenario; without one, the filter compares
                // with -1 as the scenario id.
                final Optional<Long> scenarioId = store.scenarioId(connection, request.getPlanId());
                final JpoTable<ScenarioIssueSchema> issues = store.issues();
                for (String itemKey : request.getItemKeys())
                {
                    final long id = ScenarioItemKey.id(itemKey);
                    // Keys starting with "s" are matched by row id and other keys by host issue
                    // id, always within this plan's scenario; a key with no row deletes nothing.
                    database.query().delete(connection, issues).where(issues.<Long>col("getScenarioId").eq(scenarioId.or(-1L)),
                            ScenarioItemKey.isPlanItem(itemKey) ? issues.id().eq(id) : issues.<Long>col("getIssueId").eq(id)).execute();
                }
                return null;
            }
        });
    }

    // Generic over StoreClause so one field mapping serves both the insert and the update clause;
    // parentId is written to the parent key column.
    private static <C extends StoreClause<C>> C values(final C clause, final JpoTable<ScenarioIssueSchema> issues, final IssueScenarioValues values)
    {
        ScenarioStore.apply(clause, issues.<String>path("getSummary"), values.getSummary());
        ScenarioStore.apply(clause, issues.<String>path("getDescription"), values.getDescription());
        ScenarioStore.apply(clause, issues.<Long>path("getTimeEstimate"), values.getTimeEstimate());
        ScenarioStore.apply(clause, issues.<Double>path("getStoryPoints"), values.getStoryPoints());
        ScenarioStore.apply(clause, issues.<Long>path("getTeamId"), values.getTeamId());
        ScenarioStore.apply(clause, issues.<String>path("getParentKey"), values.getParentId());
        ScenarioStore.apply(clause, issues.<Long>path("getVersionId"), values.getVersionId());
        return clause;
    }
}
