/*
 * REST handler for a team's velocity: it stores the team's velocity settings and computes a
 * velocity forecast per work slot. For a forecast it loads the scheduling plan, finds the team in
 * it, builds a time transformer and a work-day presence function, and uses a scrum sprint
 * transformer to lay out work slots with the plan's global sprint length. The forecast comes from
 * a single linear team function when the team has no resources, or otherwise from one supply
 * function per resource, summed slot by slot. Missing velocity and increment values fall back to
 * the plan's default velocity and zero.
 */
package com.alnono.roadmap.common.rest.services.teams.velocity;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.PersonMapping;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.VersionIncrementMode;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanReadAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.rest.common.EntityNotFoundException;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.RestDoubleArray;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;
import com.alnono.roadmap.common.rest.entities.people.RestVelocitySettings;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.common.TimeTransformer;
import com.alnono.roadmap.common.scheduling.entities.SchedulingPlanFactory;
import com.alnono.roadmap.common.scheduling.trafo.WorkDayPresenceFunctionFactory;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.ScrumSprintTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.point.AdjustedResourceRatioSupplyFunctionCreator;
import com.alnono.roadmap.common.scheduling.trafo.teams.point.ResourceRatioSupplyFunctionCreator;
import com.alnono.roadmap.scheduling.data.group.LinearTeamVelocityFunction;
import com.alnono.roadmap.scheduling.data.group.TeamVelocitySupplyWrapper;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;

import java.util.Map;

import javax.annotation.Nullable;
import javax.ws.rs.core.Response;

public interface TeamVelocityServiceHandler
{
    @AuthorizedPlanUserAccess(incrementPlanVersion = VersionIncrementMode.On, incrementEntityVersion = VersionIncrementMode.On)
    Response setVelocitySettings(EntityContext<ITeam> entityContext, RestVelocitySettings velocitySettings) throws Exception;

    @AuthorizedPlanReadAccess(entityNeeded = true)
    Response getVelocityForecast(EntityContext<ITeam> entityContext, int length, Double baseVelocity, Double increment, boolean adjustToAbsences) throws Exception;

    /**
     * Keeps only the team persistence and plan factory given at construction.
     */
    class Impl implements TeamVelocityServiceHandler
    {
        private static final Log LOGGER = Log.with(TeamVelocityServiceHandler.class);

        private final PortfolioTeamPersistence teamPersistence;
        private final SchedulingPlanFactory schedulingPlanFactory;


        public Impl(PortfolioTeamPersistence teamPersistence, SchedulingPlanFactory schedulingPlanFactory)
        {
            this.teamPersistence = teamPersistence;
            this.schedulingPlanFactory = schedulingPlanFactory;
        }

        @Override
        public Response setVelocitySettings(EntityContext<ITeam> entityContext, RestVelocitySettings suppliedVelocitySettings) throws Exception
        {
            // A missing request body is replaced by settings whose three values are all null.
            // Persistence is therefore still called, in that case with null velocity, increment
            // and auto-adjust values.
            RestVelocitySettings velocitySettings = Objects.firstNonNull(suppliedVelocitySettings, new RestVelocitySettings(null, null, null));
            teamPersistence.updateVelocitySettings(entityContext.getEntityId(), velocitySettings.getVelocity(), velocitySettings.getIncrementalAdjustment(), velocitySettings.getAutoAdjustToAbsences());
            return entityContext.okForEntityUpdate();
        }

        @Override
        public Response getVelocityForecast(EntityContext<ITeam> entityContext, int length, Double velocity, Double increment, boolean adjustToAbsences) throws Exception
        {
            String teamId = entityContext.getEntityId();
            LOGGER.debug("get velocity forecast for team: %s", teamId);

            // The plan is built on every forecast call from the entity context's plan id. A null
            // result is answered with a bad-request not-found message instead of an exception.
            SchedulingPlan plan = schedulingPlanFactory.create(entityContext.getEntityInfo().getPlanId());
            if (plan == null)
            {
                return ResponseBuilder.badRequest(RestMessaging.entityNotFound());
            }

            // Throws EntityNotFoundException when the plan has no team with this id, before any
            // forecast work starts.
            SchedulingTeam team = tryGetTeam(teamId, plan);
            ITimeTransformer timeTransformer = TimeTransformer.createFromPlan(plan);
            TimeStepPresenceFunction presenceFunction =
                    WorkDayPresenceFunctionFactory.createForPlan(timeTransformer, plan);
            ScrumSprintTransformer sprintTransformer =
                    new ScrumSprintTransformer(timeTransformer, presenceFunction);

            // The slot layout is shared by all three branches below, so slot index i refers to the
            // same slot whichever branch runs.
            WorkSlotsDefinition scrumSlots =
                    sprintTransformer.createWorkSlotDefinition(team, plan.getPlanConfiguration().getGlobalSprintLength());

            // Null resources are treated like an empty list, and the null check must come first to
            // avoid calling isEmpty on null.
            if (team.getResources() == null || team.getResources().isEmpty())
            {
                LOGGER.debug("create forecast for empty team");
                // With no resources the forecast is a linear team function built from the base
                // velocity and increment over the scrum slots, read through a supply wrapper.
                LinearTeamVelocityFunction function = new LinearTeamVelocityFunction(getVelocity(velocity, plan.getPlanConfiguration()), getIncrement(increment), scrumSlots, presenceFunction);
                TeamVelocitySupplyWrapper wrapper = new TeamVelocitySupplyWrapper(function, scrumSlots);
                // One value per slot from 0 to length - 1. A length of 0 gives an empty array, and
                // a negative length makes the allocation throw NegativeArraySizeException.
                double[] velocities = new double[length];
                for (int i = 0; i < velocities.length; i++)
                {
                    velocities[i] = wrapper.getUnassignedWorkInWorkSlot(i);
                }
                RestDoubleArray entity = new RestDoubleArray(velocities);
                return Response.ok(entity).build();
            }
            else
            {
               // Both branches build a person mapping from the team's resources and get one supply
               // function per resource. They differ in the creator used and in whether it receives
               // the resource list or the whole team.
               if (adjustToAbsences)
               {
                    LOGGER.debug("create availability based forecast");
                    AdjustedResourceRatioSupplyFunctionCreator transformer =
                            new AdjustedResourceRatioSupplyFunctionCreator(timeTransformer, presenceFunction);
                    PersonMapping personMapping = PersonMappingImpl.create(team.getResources(), plan);
                    Map<SchedulingResource, IWorkSlotFunction> resourceSupplyFunctions = transformer.getResourceSupplyFunctions(team.getResources(),
                            personMapping,
                            scrumSlots,
                            getVelocity(velocity, plan.getPlanConfiguration()),
                            getIncrement(increment));

                    // Each slot's value is the sum over all resources. For example, two resources
                    // with 5 and 3 units of unassigned work in slot 0 give a forecast of 8 for
                    // that slot.
                    double[] velocities = new double[length];
                    for (int i = 0; i < velocities.length; i++)
                    {
                        double sum = 0.0;
                        for (IWorkSlotFunction slotFunction : resourceSupplyFunctions.values())
                        {
                            sum += slotFunction.getUnassignedWorkInWorkSlot(i);
                        }
                        velocities[i] = sum;
                    }
                    RestDoubleArray entity = new RestDoubleArray(velocities);
                    return Response.ok(entity).build();
                }
                else
               {
                    // Without absence adjustment, the ratio creator is given the team itself
                    // rather than its resource list.
                    ResourceRatioSupplyFunctionCreator transformer =
                            new ResourceRatioSupplyFunctionCreator(timeTransformer, presenceFunction);
                    PersonMapping personMapping = PersonMappingImpl.create(team.getResources(), plan);
                    Map<SchedulingResource, IWorkSlotFunction> resourceSupplyFunctions = transformer.getResourceSupplyFunctions(team,
                            personMapping,
                            scrumSlots,
                            getVelocity(velocity, plan.getPlanConfiguration()),
                            getIncrement(increment));

                    double[] velocities = new double[length];
                    for (int i = 0; i < velocities.length; i++)
                    {
                        double sum = 0.0;
                        for (IWorkSlotFunction slotFunction : resourceSupplyFunctions.values())
                        {
                            sum += slotFunction.getUnassignedWorkInWorkSlot(i);
                        }
                        velocities[i] = sum;
                    }
                    RestDoubleArray entity = new RestDoubleArray(velocities);
                    return Response.ok(entity).build();
                }
            }
        }

        /**
         * Scans every team in the plan, so if ids repeat, the last matching team is the one
         * returned.
         */
        private SchedulingTeam tryGetTeam(String teamId, SchedulingPlan plan) throws EntityNotFoundException
        {
            SchedulingTeam team = null;
            for (SchedulingTeam teamInPlan : plan.getTeams())
            {
                if (teamId.equals(teamInPlan.getId()))
                {
                    team = teamInPlan;
                }
            }
            if (team == null)
            {
                throw new EntityNotFoundException();
            }
            return team;
        }

        /**
         * A null increment becomes 0, and any other value is narrowed from double to float.
         */
        private static float getIncrement(@Nullable Double increment)
        {
            if (increment != null)
            {
                return increment.floatValue();
            }
            else
            {
                return 0f;
            }
        }

        /**
         * A null velocity falls back to the plan's global default velocity, so a default of 20.0
         * yields 20f. A given value is also narrowed to float.
         */
        private static float getVelocity(@Nullable Double velocity, SchedulingConfig planConfiguration)
        {
            if (velocity != null)
            {
                return velocity.floatValue();
            }
            else
            {
                return planConfiguration.getGlobalDefaultVelocity().floatValue();
            }
        }

    }
}
