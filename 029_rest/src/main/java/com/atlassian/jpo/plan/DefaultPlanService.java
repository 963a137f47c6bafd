package com.atlassian.jpo.plan;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.issuesource.DefaultIssueSourceService;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.plan.data.DeepPlan;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.plan.schema.PlanSchema;
import com.atlassian.jpo.scenario.ScenarioService;
import com.google.common.base.Optional;
import com.mysema.query.types.Path;

import java.sql.Connection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.plan.DefaultPlanService")
public class DefaultPlanService implements PlanService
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
        return database.run(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection)
            {
                final JpoTable<PlanSchema> plan = database.table(PlanSchema.class);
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
        return Optional.of(new DeepPlan(request.getId(), Optional.fromNullable(titles.get(0)), issueSources.getForPlan(request.getId())));
    }

    @Override
    public boolean deletePlan(final EntityRequest request) throws PersistenceException
    {
        scenarioService.deleteScenarioForPlan(request);
        issueSources.deleteForPlan(request.getId());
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

}
