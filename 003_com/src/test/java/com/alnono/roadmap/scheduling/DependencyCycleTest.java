/*
 * Builds two stories, each fixed to its own release of one stream, and links them by a dependency
 * that contradicts the release order. It then runs the dependency definition factory with the
 * stream's time plan. The result must carry exactly one warning, naming the dependent story, and
 * the dependency must be gone from both ends of the returned definition.
 */
package com.alnono.roadmap.scheduling;

import static com.alnono.roadmap.scheduling.SchedulingTestProblems.releases;
import static com.alnono.roadmap.scheduling.SchedulingTestProblems.story;
import static com.alnono.roadmap.scheduling.SchedulingTestProblems.team;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnono.roadmap.scheduling.data.annotation.AnnotatedResult;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.annotation.WarningType;
import com.alnono.roadmap.scheduling.data.dep.DependencyDefinitionFactory;
import com.alnono.roadmap.scheduling.data.dep.IDependencyDefinition;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.time.Episode;
import com.alnono.roadmap.scheduling.data.time.EpisodeStream;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.time.TimePlan;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;
import org.junit.Test;

/**
 * A dependency that runs against the order of two chained releases closes a cycle (release 2 follows release 1, yet the
 * item of release 1 needs the item of release 2): the dependency is dropped and reported as a warning on the
 * dependent item.
 */
public class DependencyCycleTest {

    @Test
    public void dependencyAgainstReleaseOrderIsIgnoredWithWarning() throws Exception {
        // One resource, r1, serves both stories; the team id matches the one listed on the episode
        // stream below.
        IResourceGroup team = team("team", 10f, "r1");
        IEpisode first = new Episode("r1", 0, 13, null, "Release 1", "s", false);
        IEpisode second = new Episode("r2", null, 27, null, "Release 2", "s", false);
        // Passing a release as the fixed argument of releases strictly assigns each story to that
        // single release.
        IProcessingItem early = story("early", 0, 5f, team, releases("s", first));
        IProcessingItem late = story("late", 1, 5f, team, releases("s", second));
        DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencies = new DirectedAcyclicGraph<>(DefaultEdge.class);
        dependencies.addVertex(early);
        dependencies.addVertex(late);
        // early needs late
        dependencies.addDagEdge(late, early);

        // The release order the factory checks against is the list order given to the stream:
        // first before second.
        AnnotatedResult<IDependencyDefinition> result = new DependencyDefinitionFactory().createInstance(dependencies,
                new TimePlan(Sets.<IEpisodeStream>newHashSet(new EpisodeStream("s", Lists.newArrayList(first, second),
                        Sets.newHashSet("team")))));

        // getOnlyElement fails on zero or several warnings, so this also proves the factory
        // reports nothing else.
        IScheduleWarning warning = Iterables.getOnlyElement(result.getWarnings());
        assertEquals("early", warning.getId());
        assertEquals(WarningType.DependencyIgnoredRelease, warning.getWarningType());
        assertEquals("dependencies-ignored-release", warning.getWarningType().toString());
        // Both the prerequisite side of early and the dependee side of late are checked, so the
        // edge must be removed in both directions.
        assertTrue(result.getResult().getDirectPrerequisites(early).isEmpty());
        assertTrue(result.getResult().getDirectDependees(late).isEmpty());
    }
}
