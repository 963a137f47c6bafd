/*
 * Turns a SchedulingPlan into a roadmap problem data source in a fixed chain where each step
 * consumes earlier results. Settings come first and yield the resource type mapping and processing
 * definition. The team transformer chosen by planning unit then builds resource groups, and a time
 * plan is made for those groups' ids. The backlog is built from the team result, time plan and
 * processing definition. Statistics and the RoadmapProblem close the chain. Both factories wire
 * every sub-transformer to one shared time transformer and one work-day presence function.
 */
package com.alnono.roadmap.common.scheduling.trafo;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.common.SchedulingFeatureSettings;
import com.alnono.roadmap.common.scheduling.common.TimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.backlog.BacklogTransformer;
import com.alnono.roadmap.common.scheduling.trafo.release.TimePlanTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.SchedulingConfigurationTransformationResult;
import com.alnono.roadmap.common.scheduling.trafo.settings.SettingsTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.PointBasedTeamsTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.TeamsTransformationResult;
import com.alnono.roadmap.common.scheduling.trafo.teams.TeamsTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.TimeBasedTeamsTransformer;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblemDataSource;
import com.alnono.roadmap.scheduling.data.problem.RoadmapProblem;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.IBacklog;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.roadmap.scheduling.data.work.RoadmapProblemStatistics;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.graph.CyclesDetectedException;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.javasimon.SimonManager;
import org.javasimon.Split;
import org.javasimon.Stopwatch;

@Immutable
public class RoadmapProblemTransformer implements IRoadmapPlanningProblemTransformer
{

    private static final Log LOGGER = Log.with( RoadmapProblemTransformer.class );

    /**
     * Both team transformers are kept, and the plan's planning unit picks one on each call.
     */
    private final TimeBasedTeamsTransformer timeBasedTeamTransformer;
    private final PointBasedTeamsTransformer pointBasedTeamTransformer;
    private final BacklogTransformer backlogTransformer;
    private final SettingsTransformer settingsTransformer;
    private final TimePlanTransformer timePlanTransformer;

    /**
     * Package-private so sub-transformers can be injected directly; the static factories build the
     * usual set.
     */
    RoadmapProblemTransformer( TimeBasedTeamsTransformer timeBasedTeamTransformer, PointBasedTeamsTransformer pointBasedTeamTransformer, BacklogTransformer backlogTransformer, SettingsTransformer settingsTransformer, TimePlanTransformer timePlanTransformer )
    {
        this.timeBasedTeamTransformer = timeBasedTeamTransformer;
        this.pointBasedTeamTransformer = pointBasedTeamTransformer;
        this.backlogTransformer = backlogTransformer;
        this.settingsTransformer = settingsTransformer;
        this.timePlanTransformer = timePlanTransformer;
    }

    @Override
    public IRoadmapProblemDataSource createProblemDataSource( SchedulingPlan plan ) throws CyclesDetectedException, NoEstimatedWorkItemsDefinedException
    {
        // Each call is timed under the "transformation" stopwatch, and the finally block stops the
        // split even when a step throws.
        Stopwatch stopwatch = SimonManager.getStopwatch( "transformation" );
        Split split = stopwatch.start();
        try
        {
            LOGGER.debug( "create portfolio planning problem instance for plan: %s", plan );
            // Runs first because its resource type mapping and processing definition feed the team
            // and backlog steps.
            SchedulingConfigurationTransformationResult settingsTransformation = settingsTransformer.transformSettings( plan );
            SchedulingConfig planConfiguration = plan.getPlanConfiguration();
            TeamsTransformer teamTransformer = selectTeamTransformer( planConfiguration.getPlanningUnit() );
            TeamsTransformationResult teamTransformationResult = teamTransformer.createResourceGroups( plan, settingsTransformation.getResourceTypeMapping() );
            Set<IResourceGroup> resourceGroups = teamTransformationResult.getResourceGroups();
            // The time plan needs the resource group ids, so teams must be transformed before it.
            ITimePlan timePlan = timePlanTransformer.transformTimePlan( plan, RmIdentifiableUtils.getIds( resourceGroups ) );
            IBacklog backlog = backlogTransformer.transformBacklog( plan, teamTransformationResult, timePlan, settingsTransformation.getProcessingDefinition() );
            // Processing items are copied into a set, so duplicates count once in the statistics.
            IRoadmapProblemStatistics statistics = RoadmapProblemStatistics.createInstance( Sets.newHashSet( backlog.getProcessingItems() ), resourceGroups );
            IRoadmapProblem problem = new RoadmapProblem( backlog, resourceGroups, timePlan, settingsTransformation.getProcessingDefinition(), statistics );
            IRoadmapProblemDataSource dataSource = new RoadmapProblemDataSource( problem );
            LOGGER.debug( "created data source: %s", dataSource );
            return dataSource;
        }
        finally
        {
            split.stop();
        }
    }

    /**
     * DAYS or HOURS choose the time-based transformer, and any other string chooses the
     * point-based one. A null unit throws because equals is called on it.
     */
    private TeamsTransformer selectTeamTransformer( String planningUnit )
    {
        if ( planningUnit.equals( PlanningUnit.DAYS.unit() ) || planningUnit.equals( PlanningUnit.HOURS.unit() ) )
        {
            return timeBasedTeamTransformer;
        }
        else
        {
            return pointBasedTeamTransformer;
        }
    }

    /**
     * Rejects a null time transformer or plan, then derives one presence function from the plan
     * and shares it between both team transformers.
     */
    public static RoadmapProblemTransformer createInstance( ITimeTransformer timeTransformer, SchedulingPlan plan, SchedulingFeatureSettings features )
    {
        Preconditions.checkNotNull( timeTransformer, "time transformer must not be null" );
        Preconditions.checkNotNull( plan );
        TimeStepPresenceFunction timeStepPresenceFunction = WorkDayPresenceFunctionFactory.createForPlan( timeTransformer, plan );
        return new RoadmapProblemTransformer(
                new TimeBasedTeamsTransformer( timeTransformer, timeStepPresenceFunction ),
                new PointBasedTeamsTransformer( timeTransformer, timeStepPresenceFunction ),
                new BacklogTransformer( timeTransformer, plan.getPlanConfiguration() ),
                SettingsTransformer.createInstance( features, timeTransformer ),
                new TimePlanTransformer( timeTransformer )
        );
    }

    /**
     * Derives the time transformer from the plan itself and otherwise wires the same
     * collaborators, without the null checks of the other factory.
     */
    public static RoadmapProblemTransformer createInstance( SchedulingPlan plan, SchedulingFeatureSettings features )
    {
        ITimeTransformer timeTransformer = TimeTransformer.createFromPlan( plan );
        TimeStepPresenceFunction timeStepPresenceFunction = WorkDayPresenceFunctionFactory.createForPlan( timeTransformer, plan );
        return new RoadmapProblemTransformer(
                new TimeBasedTeamsTransformer( timeTransformer, timeStepPresenceFunction ),
                new PointBasedTeamsTransformer( timeTransformer, timeStepPresenceFunction ),
                new BacklogTransformer( timeTransformer, plan.getPlanConfiguration() ),
                SettingsTransformer.createInstance( features, timeTransformer ),
                new TimePlanTransformer( timeTransformer )
        );
    }
}
