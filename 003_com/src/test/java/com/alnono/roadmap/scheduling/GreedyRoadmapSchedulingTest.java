/*
 * Runs the roadmap solver end to end on problems built with the shared scheduling helpers and
 * reads the result per release. Each episode schedule lists the item schedules placed in it, and
 * each item schedule lists work assignments tied to a sprint slot. The first test checks priority
 * order, a dependency and per-sprint capacity. The second checks where an optional story lands
 * when a release with a fixed start finishes before the release ahead of it. Both go through
 * solve, which wraps a dependency graph, the team and the releases of stream s into one problem.
 */
package com.alnono.roadmap.scheduling;

import static com.alnono.roadmap.scheduling.SchedulingTestProblems.DEV;
import static com.alnono.roadmap.scheduling.SchedulingTestProblems.releases;
import static com.alnono.roadmap.scheduling.SchedulingTestProblems.story;
import static com.alnono.roadmap.scheduling.SchedulingTestProblems.team;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnono.calculation.NoOpCalculationState;
import com.alnono.roadmap.scheduling.data.dep.GraphBasedDependencyDefinition;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.problem.RoadmapProblem;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.processing.ProcessingDefinition;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.time.Episode;
import com.alnono.roadmap.scheduling.data.time.EpisodeStream;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.time.TimePlan;
import com.alnono.roadmap.scheduling.data.work.Backlog;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.RoadmapProblemStatistics;
import com.alnono.roadmap.scheduling.data.work.TimePlanRestriction;
import com.alnono.roadmap.scheduling.solver.DefaultSolverConfiguration;
import com.alnono.roadmap.scheduling.solver.RoadmapSolver;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.Map;
import java.util.Set;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;
import org.junit.Test;

/**
 * Solves a small problem end to end: two resources doing 10 per two-week sprint, four stories of 8 in priority
 * order A, B, C, D where B needs D, one release ending after the second sprint and a later release.
 */
public class GreedyRoadmapSchedulingTest {

    @Test
    public void schedulesByPriorityRespectingTheDependencyAndTheSprints() throws Exception {
        // Two resources at 10 units per sprint each: one 8-unit story fits a resource's sprint,
        // two do not.
        IResourceGroup team = team("team", 10f, "r1", "r2");
        IEpisode release = new Episode("r1", 0, 27, null, "Release 1", "s", false);
        IEpisode later = new Episode("later", null, 400, null, "Later", "s", true);
        // With no fixed release, every story may go to release 1 or, failing that, to the later
        // release.
        TimePlanRestriction anyRelease = releases("s", null, release, later);
        IProcessingItem a = story("A", 0, 8f, team, anyRelease);
        IProcessingItem b = story("B", 1, 8f, team, anyRelease);
        IProcessingItem c = story("C", 2, 8f, team, anyRelease);
        IProcessingItem d = story("D", 3, 8f, team, anyRelease);
        DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencies = new DirectedAcyclicGraph<>(DefaultEdge.class);
        for (IProcessingItem item : Lists.newArrayList(a, b, c, d)) {
            dependencies.addVertex(item);
        }
        // The edge from D to B makes D a prerequisite of B.
        dependencies.addDagEdge(d, b);
        IRoadmapSchedule schedule = solve(team, dependencies, release, later);

        assertTrue(schedule.getViolations().isEmpty());
        // Keyed by item id; an item id seen in two episode schedules would keep only the last one.
        Map<String, IActivitySetSchedule> items = Maps.newHashMap();
        Map<String, String> releaseOfItem = Maps.newHashMap();
        for (IEpisodeSchedule episodeSchedule : schedule.getEpisodeSchedulesPrioOrdered()) {
            for (IActivitySetSchedule itemSchedule : episodeSchedule.getActivitySetSchedules()) {
                items.put(itemSchedule.getId(), itemSchedule);
                releaseOfItem.put(itemSchedule.getId(), episodeSchedule.getId());
            }
        }
        // A and C share the first sprint, one resource each; D no longer fits there and takes the second sprint
        assertEquals(Sets.newHashSet(0), slotsOf(items.get("A")));
        assertEquals(Sets.newHashSet(0), slotsOf(items.get("C")));
        // Worked: sprint 0 leaves 10 - 8 = 2 on each resource, less than D's 8, and B may not
        // start before D, so slot 0 holds only A and C.
        assertEquals(Sets.newHashSet(1), slotsOf(items.get("D")));
        // B waits for D: it starts after D's end, in the third sprint, so it misses release 1
        assertTrue(items.get("B").getStart() > items.get("D").getEnd());
        // Slot index 2 is the third sprint, after release 1 has ended, so B falls through to the
        // later release.
        assertEquals(Sets.newHashSet(2), slotsOf(items.get("B")));
        assertEquals("r1", releaseOfItem.get("A"));
        assertEquals("later", releaseOfItem.get("B"));
        // Each story's assignments must add up to its full 8 units, within a tolerance of 0.01.
        for (IActivitySetSchedule itemSchedule : items.values()) {
            float work = 0;
            for (IWorkAssignment assignment : itemSchedule.getWorkAssignments()) {
                work += assignment.getAssignedWorkUnits();
            }
            assertEquals(8f, work, 0.01f);
        }
        // Four assignments for four stories, each needing at least one, means every story is done
        // by a single assignment.
        assertEquals(4, schedule.getWorkAssignments().size());
    }

    @Test
    public void aFixedStartReleaseWhoseStoriesFinishBeforeItsPredecessorStillTakesAnOptionalStory() throws Exception {
        // A single resource of 10 per sprint.
        IResourceGroup team = team("team", 10f, "r1");
        IEpisode first = new Episode("first", 0, null, null, "First", "s", false);
        IEpisode second = new Episode("second", 14, null, null, "Second", "s", false);
        IEpisode later = new Episode("later", null, 400, null, "Later", "s", true);
        // the second release's story is placed before the first release's story, so the second
        // release is done before its predecessor reports its end
        IProcessingItem inSecond = story("inSecond", 0, 1f, team, releases("s", second));
        // inFirst's 8 units leave at most 2 of the resource's 10 in its sprint, below the optional
        // story's 8.
        IProcessingItem inFirst = story("inFirst", 1, 8f, team, releases("s", first));
        // Lowest priority, and the only story free to pick among all three releases.
        IProcessingItem optional = story("optional", 2, 8f, team, releases("s", null, first, second, later));
        DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencies = new DirectedAcyclicGraph<>(DefaultEdge.class);
        for (IProcessingItem item : Lists.newArrayList(inSecond, inFirst, optional)) {
            dependencies.addVertex(item);
        }
        // Releases are passed as first, second, later, which sets their order in the stream.
        IRoadmapSchedule schedule = solve(team, dependencies, first, second, later);

        Map<String, String> releaseOfItem = Maps.newHashMap();
        for (IEpisodeSchedule episodeSchedule : schedule.getEpisodeSchedulesPrioOrdered()) {
            for (IActivitySetSchedule itemSchedule : episodeSchedule.getActivitySetSchedules()) {
                releaseOfItem.put(itemSchedule.getId(), episodeSchedule.getId());
            }
        }
        // the first sprint has no room left for the optional story; the second release keeps its end
        // at its story's sprint end when the first release reports its end, so the story fits there
        assertEquals("first", releaseOfItem.get("inFirst"));
        assertEquals("second", releaseOfItem.get("inSecond"));
        assertEquals("second", releaseOfItem.get("optional"));
    }

    /** Solves the items of the graph for the one team, with the releases in that order in stream "s". */
    private static IRoadmapSchedule solve(IResourceGroup team, DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencies,
            IEpisode... releases) throws Exception {
        // The same set is given to the problem and to the statistics, so both describe the one
        // team.
        Set<IResourceGroup> teams = Sets.newHashSet(team);
        // The backlog starts with empty violation and warning sets; the stream lists the team id
        // team, which is the id both tests give their team.
        RoadmapProblem problem = new RoadmapProblem(
                Backlog.createInstance(new GraphBasedDependencyDefinition(dependencies),
                        Sets.<com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation>newHashSet(),
                        Sets.<com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning>newHashSet()),
                teams,
                new TimePlan(Sets.<IEpisodeStream>newHashSet(new EpisodeStream("s", Lists.newArrayList(releases),
                        Sets.newHashSet("team")))),
                new ProcessingDefinition(Lists.<IProcessingStage>newArrayList(DEV), 1, 1f, true, false, 365),
                RoadmapProblemStatistics.createInstance(dependencies.vertexSet(), teams));
        // A fresh solver per call, with the default configuration and a calculation state that
        // does nothing; get unwraps the solver's result.
        return RoadmapSolver
                .createInstance(new DefaultSolverConfiguration(), new NoOpCalculationState())
                .solveRoadmapPlanningProblem(problem).get();
    }

    /**
     * Collects the distinct sprint indices of an item's assignments; a set of one index means all
     * its work lies in that sprint, however many assignments it has.
     */
    private static Set<Integer> slotsOf(IActivitySetSchedule itemSchedule) {
        Set<Integer> slots = Sets.newHashSet();
        for (IWorkAssignment assignment : itemSchedule.getWorkAssignments()) {
            slots.add(assignment.getWorkSlot().getIndex());
        }
        return slots;
    }
}
