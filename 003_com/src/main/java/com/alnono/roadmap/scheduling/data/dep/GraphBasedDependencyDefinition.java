/*
 * Answers dependency queries over a DAG whose edges run from prerequisite to dependent. Direct
 * queries read the graph's own edges. Transitive queries read a transitive closure computed once
 * in the constructor, so each lookup lists neighbours instead of traversing. The closure is built
 * by visiting items in reverse topological order, so every successor's closure edges exist before
 * its predecessors are handled. The graph is kept by reference: later changes to it reach the
 * direct queries but not the closure.
 */
package com.alnono.roadmap.scheduling.data.dep;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;

import java.util.List;
import java.util.Set;

import org.jgrapht.DirectedGraph;
import org.jgrapht.Graphs;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;
import org.jgrapht.traverse.TopologicalOrderIterator;

/**
 * generic dependency model, which uses a dependency graph internally for determining dependencies.
 */
public class GraphBasedDependencyDefinition implements IDependencyDefinition {

    private static final Log LOGGER = Log.with(GraphBasedDependencyDefinition.class);

    private final DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencyGraph;

    /**
     * Same vertices as the graph, with an edge from each item to every item reachable from it. An
     * edge reached along two paths is stored once, because SimpleDirectedGraph allows no parallel
     * edges.
     */
    private final SimpleDirectedGraph<IProcessingItem, DefaultEdge> transitiveClosure;

    /**
     * creates a model from the given dependency graph.
     *
     * @param dependencyGraph
     * 		the dependency graph, in which edges point from prerequisites to their dependents
     */
    public GraphBasedDependencyDefinition(DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencyGraph) {
        this.dependencyGraph = Preconditions.checkNotNull(dependencyGraph);
        this.transitiveClosure = createTransitiveClosure(dependencyGraph);
    }

    @Override
    public Set<IProcessingItem> getProcessingItems() {
        return dependencyGraph.vertexSet();
    }

    @Override
    public Set<IProcessingItem> getDirectDependees(IProcessingItem item) {
        // Sized from the out-degree, which equals the number of outgoing edges read below.
        Set<IProcessingItem> dependents = Sets.newHashSetWithExpectedSize(dependencyGraph.outDegreeOf(item));

        for (DefaultEdge edge : dependencyGraph.outgoingEdgesOf(item)) {
            dependents.add(dependencyGraph.getEdgeTarget(edge));
        }

        return dependents;
    }

    @Override
    public Set<IProcessingItem> getDirectPrerequisites(IProcessingItem item) {
        Set<IProcessingItem> prerequisites = Sets.newHashSetWithExpectedSize(dependencyGraph.outDegreeOf(item));

        // Collects the source of each incoming edge, i.e. the items this item directly depends on.
        for (DefaultEdge edge : dependencyGraph.incomingEdgesOf(item)) {
            prerequisites.add(dependencyGraph.getEdgeSource(edge));
        }

        return prerequisites;
    }

    @Override
    public Set<IProcessingItem> getTransitivePrerequisites(IProcessingItem item) {
        // Predecessors in the closure are all items with a path to this item, so direct and
        // indirect prerequisites alike.
        return Sets.newHashSet(Graphs.predecessorListOf(transitiveClosure, item));
    }

    @Override
    public Set<IProcessingItem> getTransitiveDependents(IProcessingItem item) {
        // Successors in the closure are all items reachable from this item, so direct and indirect
        // dependents alike.
        return Sets.newHashSet(Graphs.successorListOf(transitiveClosure, item));
    }

    private static SimpleDirectedGraph<IProcessingItem, DefaultEdge> createTransitiveClosure(
            DirectedAcyclicGraph<IProcessingItem, DefaultEdge> dependencyGraph) {
        LOGGER.debug("calculate transitive closure");

        SimpleDirectedGraph<IProcessingItem, DefaultEdge> closure = new SimpleDirectedGraph<>(DefaultEdge.class);
        Graphs.addAllVertices(closure, dependencyGraph.vertexSet());

        List<IProcessingItem> orderedItems = getTopologicallyOrderedVertices(dependencyGraph);

        // process items in reverse topological order so that successors are already complete in the closure
        for (int i = 0; i < orderedItems.size(); i++) {
            // Reads the list from its end. With order [A, B, C] and edges A->B->C, C is handled
            // first, then B gains B->C, then A gains A->B and, through B's closure successors,
            // A->C.
            IProcessingItem next = orderedItems.get(orderedItems.size() - 1 - i);

            for (IProcessingItem successor : Graphs.successorListOf(dependencyGraph, next)) {
                // Both vertices were added to the closure up front, so this call only adds the
                // edge.
                Graphs.addEdgeWithVertices(closure, next, successor);

                // successor comes later in topological order, so it was handled earlier and its
                // closure successors are already complete.
                for (IProcessingItem closureItem : Graphs.successorListOf(closure, successor)) {
                    Graphs.addEdgeWithVertices(closure, next, closureItem);
                }
            }
        }

        LOGGER.debug("calculated transitive closure");

        return closure;
    }

    private static List<IProcessingItem> getTopologicallyOrderedVertices(
            DirectedGraph<IProcessingItem, DefaultEdge> dependencyGraph) {
        TopologicalOrderIterator<IProcessingItem, DefaultEdge> iterator =
                new TopologicalOrderIterator<>(dependencyGraph);
        List<IProcessingItem> orderedItems = Lists.newArrayList();
        // The iterator yields each vertex after all its predecessors; the order is stored in a
        // list so the caller can walk it backwards.
        while (iterator.hasNext()) {
            orderedItems.add(iterator.next());
        }
        return orderedItems;
    }

}
