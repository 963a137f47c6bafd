/*
 * Builds the scheduling dependency definition for the mapped processing items.
 * createDependencyDefinition builds a structure graph over all work items, including unmapped
 * ones, and passes it to createFromStructure. That method adds each mapped processing item as a
 * vertex of a jgrapht DirectedAcyclicGraph, then walks the item's own and inherited prerequisites
 * depth-first. Where a prerequisite's family has mapped leaves, edges run from those leaves to the
 * item. Otherwise the walk continues into that prerequisite's own prerequisites. The graph and
 * time plan then go to DependencyDefinitionFactory.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Predicate;
import com.google.common.collect.BiMap;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.scheduling.data.annotation.AnnotatedResult;
import com.alnono.roadmap.scheduling.data.dep.DependencyDefinitionFactory;
import com.alnono.roadmap.scheduling.data.dep.IDependencyDefinition;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;

import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.annotation.Nullable;

import org.jgrapht.Graphs;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.graph.DefaultEdge;

class DependencyDefinitionTransformer {

	private static final Log LOGGER = Log.with(DependencyDefinitionTransformer.class);

	private final DependencyDefinitionFactory dependencyDefinitionFactory = new DependencyDefinitionFactory();

	/*
	 * Transform work item prerequisites and parents to processing item
	 * dependencies.
	 */
	AnnotatedResult<IDependencyDefinition> createDependencyDefinition(BiMap<IProcessingItem, SchedulingWorkItem> itemMapping, List<? extends SchedulingWorkItem> allWorkItems,
			ITimePlan timePlan) {
		LOGGER.debug("create dependency definition");

		// Built from every work item so parents, children and prerequisites filtered out of the
		// mapping can still be traversed.
		JpoDependencyGraph jpoCausalityGraph = JpoStructureRecursiveImpl.create(allWorkItems);
		AnnotatedResult<IDependencyDefinition> dependencyDefinition = createFromStructure(
				jpoCausalityGraph, itemMapping, timePlan);

		LOGGER.debug("created dependency definition: %s", dependencyDefinition);

		return dependencyDefinition;
	}

	AnnotatedResult<IDependencyDefinition> createFromStructure(JpoDependencyGraph jpoStructure,
			BiMap<IProcessingItem, SchedulingWorkItem> mapping, ITimePlan timePlan) {
		LOGGER.debug("create scheduling dependency graph");

		DirectedAcyclicGraph<IProcessingItem, DefaultEdge> schedulingDependencyGraph = new DirectedAcyclicGraph<IProcessingItem, DefaultEdge>(
				DefaultEdge.class);

		// Every mapped item becomes a vertex up front, so items without prerequisites still appear
		// and both ends exist when edges are added.
		Graphs.addAllVertices(schedulingDependencyGraph, mapping.keySet());

		// add prerequisite edges for each processing item
		for (IProcessingItem processingItem : mapping.keySet()) {
			// The visited set is per processing item, so each item gets its own complete walk.
			Set<SchedulingWorkItem> visited = Sets.newHashSet();
			Stack<SchedulingWorkItem> stack = new Stack<SchedulingWorkItem>();
			Set<SchedulingWorkItem> causalRequirements = jpoStructure.getSelfAndInheritedPrerequisites(mapping.get(processingItem));

			stack.addAll(causalRequirements);

			while (!stack.isEmpty()) {
				SchedulingWorkItem nextItem = stack.pop();
				visited.add(nextItem);

				// is a dependency or own/inherited requires (any parent) a
				// schedulable leaf node?
				Set<SchedulingWorkItem> leafNodes = jpoStructure.getLeafChildrenOfFamilyOf(nextItem);
				Set<IProcessingItem> prerequisiteItems = getSchedulableLeafNodes(leafNodes, mapping);

				// No mapped leaves, for example when a prerequisite was filtered for a violation
				// or is an epic whose leaves are all excluded, so the walk passes through it. The
				// item then depends on that prerequisite's own and inherited prerequisites,
				// keeping ordering transitive; visited items are not pushed again.
				if (prerequisiteItems.isEmpty()) {
					// get also ancestor prerequisites to check as well
					Set<SchedulingWorkItem> nextItems = jpoStructure.getSelfAndInheritedPrerequisites(nextItem);
					stack.addAll(Sets.difference(nextItems, visited));
				} else {
					for (IProcessingItem prerequisiteItem : prerequisiteItems) {
						try {
							// The edge points from prerequisite to dependent. An edge that would
							// close a cycle makes addDagEdge throw CycleFoundException; it is
							// logged and skipped, so the graph stays acyclic.
							schedulingDependencyGraph.addDagEdge(prerequisiteItem, processingItem);
						} catch (DirectedAcyclicGraph.CycleFoundException e) {
							LOGGER.error("ignore cyclic dependency for processing item: %s - %s", nextItem.getId(),
									prerequisiteItem.getId());
							LOGGER.exception(e);
						}
					}
				}
			}
		}

		return dependencyDefinitionFactory.createInstance(schedulingDependencyGraph, timePlan);
	}

	/**
	 * Returns a live filtered view over the mapping's keys: the processing items whose work item
	 * is one of the given leaves.
	 */
	private static Set<IProcessingItem> getSchedulableLeafNodes(final Set<SchedulingWorkItem> leafNodes,
			final BiMap<IProcessingItem, SchedulingWorkItem> mapping) {
		return Sets.filter(mapping.keySet(), new Predicate<IProcessingItem>() {
			@Override
			public boolean apply(@Nullable IProcessingItem iProcessingItem) {
				return leafNodes.contains(mapping.get(iProcessingItem));
			}
		});
	}
}
