/*
 * Stores a plan's changes to versions in the scenario_version table of the plan's scenario and
 * leaves the host's versions themselves untouched. add inserts one row and answers its item key.
 * update and delete both go through change, which walks the item keys, resolves each to a row and
 * then updates it, removes it or flags it deleted. Each operation runs as one PlanDatabase work
 * unit on a single connection and fetches or creates the scenario id first. values is the one
 * place that maps a ScenarioVersionDescription onto the title, description, start and end columns.
 */
package com.atlassian.jpo.version;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.scenario.common.ScenarioItemKey;
import com.atlassian.jpo.scenario.schema.ScenarioStore;
import com.atlassian.jpo.scenario.schema.ScenarioVersionSchema;
import com.atlassian.jpo.scenario.version.data.ScenarioVersionDescription;
import com.atlassian.jpo.version.data.BatchVersionDeleteRequest;
import com.atlassian.jpo.version.data.BatchVersionUpdateRequest;
import com.atlassian.jpo.version.data.VersionAddRequest;
import com.google.common.collect.Maps;
import com.mysema.query.dml.StoreClause;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.version.DefaultVersionService")
public class DefaultVersionService implements VersionService
{
    private final ScenarioStore store;
    private final PlanDatabase database;

    @Autowired
    public DefaultVersionService(final ScenarioStore store)
    {
        this.store = store;
        this.database = store.getDatabase();
    }

    @Override
    public String add(final VersionAddRequest request) throws PersistenceException, DataValidationException
    {
        return database.runValidated(new PlanDatabase.Work<String>()
        {
            @Override
            public String run(final Connection connection) throws DataValidationException
            {
                final JpoTable<ScenarioVersionSchema> versions = store.versions();
                // Looks up the plan's scenario id and creates the scenario if needed, so a version
                // can be added to a fresh plan with no separate scenario call.
                final long scenarioId = store.scenarioIdOrCreate(connection, request.getPlanId());
                // New rows get no version id, which marks them as made in the plan, and start out
                // not deleted. values then adds whichever description fields are set, the insert
                // runs, and its row id becomes the item key.
                final long row = database.insert(connection, values(database.query().insert(connection, versions)
                        .set(versions.<Long>path("getScenarioId"), scenarioId)
                        .set(versions.<Long>path("getProjectId"), request.getProjectId())
                        .set(versions.<Boolean>path("isDeleted"), false), versions, request.getDescription()));
                return ScenarioItemKey.of(null, row);
            }
        });
    }

    @Override
    public void update(final BatchVersionUpdateRequest request) throws PersistenceException, DataValidationException
    {
        change(request.getPlanId(), request.getItemKeys(), request.getDescription());
    }

    /**
     * A version made in the plan goes away; a host version is marked deleted in the plan.
     */
    @Override
    public void delete(final BatchVersionDeleteRequest request) throws PersistenceException, DataValidationException
    {
        change(request.getPlanId(), request.getItemKeys(), null);
    }

    private void change(final long planId, final List<String> itemKeys, final ScenarioVersionDescription description)
            throws PersistenceException, DataValidationException
    {
        database.runValidated(new PlanDatabase.Work<Void>()
        {
            @Override
            public Void run(final Connection connection) throws DataValidationException
            {
                final JpoTable<ScenarioVersionSchema> versions = store.versions();
                final long scenarioId = store.scenarioIdOrCreate(connection, planId);
                // One map is passed to every store.row call in the loop, so all keys of one
                // request resolve against the same map.
                final Map<String, Long> created = Maps.newHashMap();
                for (String itemKey : itemKeys)
                {
                    // Resolves the item key to a row id in this scenario, with getVersionId passed
                    // as the column to look in.
                    final long row = store.row(connection, versions, "getVersionId", scenarioId, itemKey, created);
                    // A description means an update; no description means a delete, which works
                    // differently for plan-made and host versions.
                    if (description != null)
                    {
                        // The same description is applied to each row in turn, so a batch of N
                        // keys runs N updates.
                        values(database.query().update(connection, versions), versions, description).where(versions.id().eq(row)).execute();
                    }
                    else if (ScenarioItemKey.isPlanItem(itemKey))
                    {
                        // A version made in the plan has nothing on the host to hide, so its row
                        // is removed outright.
                        database.query().delete(connection, versions).where(versions.id().eq(row)).execute();
                    }
                    else
                    {
                        // A host version can't be removed from the host, so its row is kept and
                        // flagged deleted for this plan.
                        database.query().update(connection, versions).where(versions.id().eq(row))
                                .set(versions.<Boolean>path("isDeleted"), true).execute();
                    }
                }
                return null;
            }
        });
    }

    // Generic over the clause type, so one field mapping serves both the insert in add and the
    // updates in change; it returns the clause so calls can be chained.
    private static <C extends StoreClause<C>> C values(final C clause, final JpoTable<ScenarioVersionSchema> versions,
                                                       final ScenarioVersionDescription description)
    {
        ScenarioStore.apply(clause, versions.<String>path("getTitle"), description.getTitle());
        ScenarioStore.apply(clause, versions.<String>path("getDescription"), description.getDescription());
        ScenarioStore.apply(clause, versions.<Long>path("getStartDate"), description.getStart());
        ScenarioStore.apply(clause, versions.<Long>path("getEndDate"), description.getEnd());
        return clause;
    }
}
