/*
 * Stores and reads plans: the plan row lives in the plan table through PlanDatabase, while a
 * plan's issue sources are written, read and deleted through DefaultIssueSourceService. Creating a
 * plan inserts the row and all its issue sources on one connection within one run, so they commit
 * or roll back together. Reading pairs the stored title with the plan's sources, and deleting
 * removes the scenario, then the issue sources, then the row. Other plug-ins get the same rows as
 * ListedPlan values, with storage failures reported as PortfolioException.
 */
package com.atlassian.jpo.plan;

import com.atlassian.jpo.api.common.PortfolioException;
import com.atlassian.jpo.api.plans.Plan;
import com.atlassian.jpo.api.plans.PlanListingService;
import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.issuesource.DefaultIssueSourceService;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.plan.data.DeepPlan;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.plan.schema.PlanSchema;
import com.atlassian.jpo.scenario.ScenarioService;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.mysema.query.Tuple;
import com.mysema.query.types.Path;
import com.mysema.query.types.Predicate;

import java.sql.Connection;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Also lists its plans to other plug-ins (exported as their {@link PlanListingService}).
 */
@Component ("com.atlassian.jpo.plan.DefaultPlanService")
@ExportAsService
public class DefaultPlanService implements PlanService, PlanListingService
{
    private final PlanDatabase database;
    private final DefaultIssueSourceService issueSources;
    private final ScenarioService scenarioService;

    @Autowired
    public DefaultPlanService(final PlanDatabase database, final DefaultIssueSourceService issueSources, final ScenarioService scenarioService)
    {
        this.database = database;
        this.issueSources = issueSources;
        this.scenarioService = scenarioService;
    }

    @Override
    public long createPlan(final CreatePlanRequest request) throws PersistenceException
    {
        // The plan row and its issue source rows share this connection, so a failing source insert
        // rolls back the new plan row as well.
        return database.run(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection)
            {
                final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
                // insert returns the generated key, which becomes the plan id on every issue
                // source row; an absent title is stored as null.
                final long planId = database.insert(connection, database.query().insert(connection, plan)
                        .set(plan.<String>path("getTitle"), request.getTitle().orNull()));
                for (IssueSourceDescription source : request.getIssueSources())
                {
                    issueSources.insert(connection, planId, source.getType(), source.getValue());
                }
                return planId;
            }
        });
    }

    @Override
    public Optional<DeepPlan> getPlan(final EntityRequest request) throws PersistenceException
    {
        // Reads only the title; an empty result means no row has this id, which keeps a missing
        // plan apart from a plan whose title is null.
        final List<String> titles = database.run(new PlanDatabase.Work<List<String>>()
        {
            @Override
            public List<String> run(final Connection connection)
            {
                final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
                final Path<String> title = plan.path("getTitle");
                return database.query().select(connection).from(plan).where(plan.id().eq(request.getId())).list(title);
            }
        });
        if (titles.isEmpty())
        {
            return Optional.absent();
        }
        // Issue sources are read in a separate call after the title query, and the first title is
        // used since ids are unique.
        return Optional.of(new DeepPlan(request.getId(), Optional.fromNullable(titles.get(0)), issueSources.getForPlan(request.getId())));
    }

    @Override
    public boolean deletePlan(final EntityRequest request) throws PersistenceException
    {
        // The dependent scenario and issue sources go first, so the plan row is removed last.
        scenarioService.deleteScenarioForPlan(request);
        issueSources.deleteForPlan(request.getId());
        // execute returns the number of deleted rows, so deleting the same id twice returns true
        // and then false.
        return database.run(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection)
            {
                final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
                return database.query().delete(connection, plan).where(plan.id().eq(request.getId())).execute();
            }
        }) > 0;
    }

    @Override
    public List<Plan> getPlans(final Set<Long> planIDs) throws PortfolioException
    {
        // Only ids that exist come back; ids not in the table are simply absent from the result.
        return listPlans(database.table(PlanSchema.class).id().in(planIDs));
    }

    @Override
    public List<Plan> getAllPlans() throws PortfolioException
    {
        // A stored row always has an id, so this predicate serves as a match-all and lists every
        // plan.
        return listPlans(database.table(PlanSchema.class).id().isNotNull());
    }

    // Shared by both listing methods: rows come back ordered by ascending id, and
    // PersistenceException is turned into PortfolioException, the checked type that
    // PlanListingService declares.
    private List<Plan> listPlans(final Predicate where) throws PortfolioException
    {
        try
        {
            return database.run(new PlanDatabase.Work<List<Plan>>()
            {
                @Override
                public List<Plan> run(final Connection connection)
                {
                    final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
                    final Path<String> title = plan.path("getTitle");
                    final List<Plan> plans = Lists.newArrayList();
                    for (Tuple row : database.query().select(connection).from(plan).where(where).orderBy(plan.id().asc())
                            .list(plan.id(), title))
                    {
                        // A null stored title becomes an absent Optional.
                        plans.add(new ListedPlan(row.get(plan.id()), Optional.fromNullable(row.get(title))));
                    }
                    return plans;
                }
            });
        }
        catch (PersistenceException e)
        {
            throw new PortfolioException(e);
        }
    }

    /**
     * A plan as listed to other plug-ins. Nothing in this plan store makes a plan read only.
     */
    private static class ListedPlan implements Plan
    {
        private final long id;
        private final Optional<String> title;

        ListedPlan(final long id, final Optional<String> title)
        {
            this.id = id;
            this.title = title;
        }

        @Override
        public long getId()
        {
            return id;
        }

        @Override
        public Optional<String> getTitle()
        {
            return title;
        }

        @Override
        public boolean isReadOnly()
        {
            return false;
        }
    }
}
