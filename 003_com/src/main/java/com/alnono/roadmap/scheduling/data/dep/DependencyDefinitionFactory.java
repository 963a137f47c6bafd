package com.alnono.roadmap.scheduling.data.dep;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.alnono.roadmap.scheduling.data.annotation.AnnotatedResult;
import com.alnono.roadmap.scheduling.data.annotation.DependencyIgnoredEpisodeWarning;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmSortableUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.jgrapht.Graphs;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;

/**
 * factory for creating a dependency definition based on the given dependency graph.
 */
@Immutable
public class DependencyDefinitionFactory {

    private static final Log LOGGER = Log.with(DependencyDefinitionFactory.class);

    /**
     * creates a dependency definition with the given dependency graph and time plan.
     *
     * @param dependencyGraph
     * 		the dependency graph
     * @param timePlan
     * 		the time plan
     *
     * @return the created dependency definition, may contain warnings
     */
    public AnnotatedResult<IDependencyDefinition> createInstance(
            DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencyGraph,
            ITimePlan timePlan) {

        Preconditions.checkNotNull(dependencyGraph);
        Preconditions.checkNotNull(timePlan);

        LOGGER.debug("create dependency definition");

        // The given dependencyGraph itself loses the ignored edges below. It is then held by the
        // returned definition rather than copied.
        AnnotatedResult.Builder<IDependencyDefinition> depencyDefinition = new AnnotatedResult.Builder<>();

        // check for dependencies that are ignored as they are contradictory to the time plan
        Set<DefaultEdge> ignoredEdges = getIgnoredEdges(dependencyGraph, timePlan);
        // Each warning names the edge target, which is the dependent item whose dependency is
        // dropped.
        for (DefaultEdge ignoredEdge : ignoredEdges) {
            LOGGER.debug("add warning for ignored dependency: %s", dependencyGraph.getEdgeTarget(ignoredEdge));
            depencyDefinition.addWarning(new DependencyIgnoredEpisodeWarning(dependencyGraph.getEdgeTarget(ignoredEdge).getId()));
        }

        // remove incompatible edges with fixed dates if necessary
        dependencyGraph.removeAllEdges(ignoredEdges);

        // create dependency model
        AnnotatedResult<IDependencyDefinition> result =
                depencyDefinition.build(new GraphBasedDependencyDefinition(dependencyGraph));

        LOGGER.debug("created dependency definition: %s", result);

        return result;
    }

    /**
     * An edge is ignored when it contradicts the time plan. Example: A is fixed to episode 2, B to
     * episode 1, and A is a prerequisite of B. The time plan adds B to A, so adding A to B would
     * close a cycle. That edge is ignored and B gets the warning.
     */
    private static Set<DefaultEdge> getIgnoredEdges(DirectedAcyclicGraph<IProcessingItem, DefaultEdge> schedulingDependencyGraph, ITimePlan timePlan) {
        LOGGER.debug("find causal dependencies to be ignored");

        // sort graph nodes so that those without dependencies are processed first
        List<IProcessingItem> sortedItems = sortProcessingItems(schedulingDependencyGraph);

        // create graph with both time plan and dependency graph edges
        DirectedAcyclicGraph<IProcessingItem, DefaultEdge> timePlanAndDependenciesGraph =
                createTimePlanBasedDependencyGraph(schedulingDependencyGraph, timePlan, sortedItems);

        // check for deleted edges (as they are cyclic)
        Set<DefaultEdge> ignoredEdges = Sets.newHashSet();

        // Edges are added in this order, and each kept edge constrains later ones. So the order
        // decides which of two conflicting edges is dropped.
        for (IProcessingItem item : sortedItems) {
            for (DefaultEdge edge : schedulingDependencyGraph.incomingEdgesOf(item)) {
                try {
                    timePlanAndDependenciesGraph.addDagEdge(schedulingDependencyGraph.getEdgeSource(edge),
                            schedulingDependencyGraph.getEdgeTarget(edge));
                } catch (DirectedAcyclicGraph.CycleFoundException e) {
                    LOGGER.debug("edge is ignored because of cyclic dependency: %s", edge);
                    ignoredEdges.add(edge);
                }
            }
        }

        return ignoredEdges;
    }

    private static DirectedAcyclicGraph<IProcessingItem, DefaultEdge> createTimePlanBasedDependencyGraph(SimpleDirectedGraph<IProcessingItem, DefaultEdge> schedulingDependencyGraph, ITimePlan timePlan, List<IProcessingItem> sortedItems) {
        DirectedAcyclicGraph<IProcessingItem, DefaultEdge> timePlanAndDependenciesGraph = new DirectedAcyclicGraph<>(
                DefaultEdge.class);
        // Every vertex is added up front, so items without a fixed episode are present even though
        // they get no time-plan edges.
        Graphs.addAllVertices(timePlanAndDependenciesGraph, schedulingDependencyGraph.vertexSet());

        // add edges from time plan
        for (IProcessingItem item1 : sortedItems) {
            // All ordered pairs are checked, which is n squared calls for n items.
            for (IProcessingItem item2 : sortedItems) {
                if (isStrictlyReleasedBefore(item1, item2, timePlan)) {
                    try {
                        // An edge from item1 to item2 means item1 is released strictly before
                        // item2. This is the same direction as prerequisite to dependent.
                        timePlanAndDependenciesGraph.addDagEdge(item1, item2);
                    } catch (DirectedAcyclicGraph.CycleFoundException e) {
                        LOGGER.error("found cyclic dependencies in releases");
                        // A cycle here means strict-before among the fixed episodes is itself
                        // cyclic. It is reported as an IllegalArgumentException rather than as a
                        // warning.
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return timePlanAndDependenciesGraph;
    }

    private static List<IProcessingItem> sortProcessingItems(final SimpleDirectedGraph<IProcessingItem, DefaultEdge> schedulingDependencyGraph) {
        List<IProcessingItem> sortedItems = Lists.newArrayList(schedulingDependencyGraph.vertexSet());
        // Ties on in-degree fall back to the items' sort order, so the same input always yields
        // the same ignored edges.
        Collections.sort(sortedItems, new Comparator<IProcessingItem>() {

            @Override
            public int compare(IProcessingItem o1, IProcessingItem o2) {
                // first compare processing items by their in-degree, those with a lower in-degree come first
                int inDegreeValue = Ints.compare(schedulingDependencyGraph.inDegreeOf(o1),
                        schedulingDependencyGraph.inDegreeOf(o2));
                if (inDegreeValue != 0) {
                    return inDegreeValue;
                }

                // if both have the same in-degree, fall back to the sort order of the items
                return RmSortableUtils.COMPARATOR.compare(o1, o2);
            }
        });
        return sortedItems;
    }

    private static boolean isStrictlyReleasedBefore(IProcessingItem item1, IProcessingItem item2, ITimePlan timePlan) {
        // There is no time-plan edge unless both items have a fixed episode.
        String fixedEpisode1 = item1.getFixedEpisodeId().orNull();
        if (fixedEpisode1 == null) {
            return false;
        }

        String fixedEpisode2 = item2.getFixedEpisodeId().orNull();
        if (fixedEpisode2 == null) {
            return false;
        }

        if (timePlan.isEpisodeStrictlyBefore(fixedEpisode1, fixedEpisode2)) {
            return true;
        }

        return false;
    }

}
