/*
 * Spring component that creates and reads plan rows through PlanDatabase and hands deletion to the
 * plan package's PlanService. Create and get each run as one unit of work through the private run
 * helper. That helper rethrows the shared persistence failure as this package's
 * PersistenceException and keeps the original as the cause. deletePlan translates both the
 * validation failure and the persistence failure of the delegate in the same way.
 */
package com.atlassian.jpo.crud;

import com.atlassian.jpo.data.DataValidationException;
import com.atlassian.jpo.data.Plan;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.plan.schema.PlanSchema;
import com.google.common.base.Optional;
import com.mysema.query.Tuple;
import com.mysema.query.types.Path;

import java.sql.Connection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Plans kept in the plan table with their title and JQL; deleting one goes through the plan service,
 * which also removes the plan's issue sources and scenario.
 */
@Component ("com.atlassian.jpo.crud.DefaultPlanService")
public class DefaultPlanService implements PlanService
{
    private final PlanDatabase database;
    // The plan package's service, used here only for deletion.
    private final com.atlassian.jpo.plan.PlanService plans;

    @Autowired
    public DefaultPlanService(final PlanDatabase database, final com.atlassian.jpo.plan.PlanService plans)
    {
        this.database = database;
        this.plans = plans;
    }

    @Override
    public long createPlan(final CreatePlanRequest request) throws PersistenceException
    {
        return run(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection)
            {
                // Columns are addressed by getter-named paths, here "getTitle" and "getJql", on
                // the table built from PlanSchema.
                final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
                // The long that database.insert returns for the executed clause is what createPlan
                // returns.
                return database.insert(connection, database.query().insert(connection, plan)
                        .set(plan.<String>path("getTitle"), request.getTitle())
                        .set(plan.<String>path("getJql"), request.getJql()));
            }
        });
    }

    @Override
    public Optional<Plan> getPlan(final EntityRequest request) throws PersistenceException
    {
        return run(new PlanDatabase.Work<Optional<Plan>>()
        {
            @Override
            public Optional<Plan> run(final Connection connection)
            {
                final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
                final Path<String> title = plan.path("getTitle");
                final Path<String> jql = plan.path("getJql");
                // Selects only title and JQL for the requested id; the id in the resulting Plan is
                // copied from the request, not read from the row.
                final List<Tuple> rows = database.query().select(connection).from(plan)
                        .where(plan.id().eq(request.getId())).list(title, jql);
                // No matching row gives absent; otherwise only the first row is read.
                return rows.isEmpty() ? Optional.<Plan>absent()
                        : Optional.of(new Plan(request.getId(), rows.get(0).get(title), rows.get(0).get(jql)));
            }
        });
    }

    @Override
    public boolean deletePlan(final EntityRequest request) throws DataValidationException, PersistenceException
    {
        try
        {
            // The crud request is rebuilt as the common EntityRequest from its id. The delegate's
            // boolean is passed through unchanged.
            return plans.deletePlan(com.atlassian.jpo.common.EntityRequest.create(request.getId()));
        }
        catch (com.atlassian.jpo.common.validation.DataValidationException e)
        {
            throw new DataValidationException(e.getMessage());
        }
        catch (com.atlassian.jpo.common.PersistenceException e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    // Shared wrapper for create and get: runs the work on PlanDatabase and translates only its
    // persistence failure.
    private <R> R run(final PlanDatabase.Work<R> work) throws PersistenceException
    {
        try
        {
            return database.run(work);
        }
        catch (com.atlassian.jpo.common.PersistenceException e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
    }
}
