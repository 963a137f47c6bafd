/*
 * Turns a scheduling plan's work items into an IBacklog of processing items, dependencies and
 * violations. transformBacklog applies the default story and epic estimates to unestimated leaf
 * items, keeps the valid sorted items, and throws if none remain. It computes transitive
 * prerequisites over all plan items, records cycle violations, then transforms each sorted item
 * with an increasing priority and its transitive earliest start. Items without violations go into
 * a bimap from processing item to work item. Items whose transitive prerequisites carry a
 * violation get a dependency violation, the mapping is filtered by violation ids, and the
 * dependency transformer builds the definition that, with all violations and its warnings, forms
 * the backlog.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.NoEstimatedWorkItemsDefinedException;
import com.alnono.roadmap.common.scheduling.trafo.teams.TeamsTransformationResult;
import com.alnono.roadmap.scheduling.data.annotation.AnnotatedResult;
import com.alnono.roadmap.scheduling.data.annotation.DependencyViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.dep.IDependencyDefinition;
import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.Backlog;
import com.alnono.roadmap.scheduling.data.work.IBacklog;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
public class BacklogTransformer {

	private static final Log LOGGER = Log.with(BacklogTransformer.class);

	private final PriorizedWorkItemsProvider workItemsFilter;
	private final WorkItemTransformer workItemTransformer;
	private final DefaultEstimatesApplier defaultEstimatesApplier;
	private final DependencyDefinitionTransformer dependencyTransformer;

	/**
	 * Computes an item's earliest start from its transitive prerequisites; held as a field and
	 * reused for every item of every call.
	 */
	private final TransitiveEarliestStartTimeCalculator releaseTimeCalculator = new TransitiveEarliestStartTimeCalculator();
	private final CylceViolationDetector cylceViolationDetector = new CylceViolationDetector();

	public BacklogTransformer(PriorizedWorkItemsProvider workItemsFilter, WorkItemTransformer workItemTransformer,
			DependencyDefinitionTransformer dependencyTransformer, DefaultEstimatesApplier defaultEstimatesApplier) {
		this.workItemsFilter = workItemsFilter;
		this.workItemTransformer = workItemTransformer;
		this.dependencyTransformer = dependencyTransformer;
		this.defaultEstimatesApplier = defaultEstimatesApplier;
	}

	/**
	 * Wires the default collaborators; only the work item transformer depends on the time
	 * transformer and scheduling config.
	 */
	public BacklogTransformer(ITimeTransformer timeTransformer, SchedulingConfig schedulingConfig) {
		this(new PriorizedWorkItemsProvider(), new WorkItemTransformer(timeTransformer, schedulingConfig),
				new DependencyDefinitionTransformer(), new DefaultEstimatesApplier());
	}

	/*
	 * Transform workItems into processing items and backlog prioritization.
	 * 
	 * Work items with violations (and items depending on them) are left out
	 * of the dependency definition.
	 * 
	 * @throws NoEstimatedWorkItemsDefinedException if no valid estimated work
	 * items are available (e.g. backlog is empty)
	 */
	public IBacklog transformBacklog(SchedulingPlan plan, TeamsTransformationResult teamTransformationResult,
			ITimePlan timePlan, IProcessingDefinition processingDefinition) throws NoEstimatedWorkItemsDefinedException {
		LOGGER.debug("transform work items: %s", Joiner.on(",").join(plan.getWorkItems()));
		// Defaults are applied before filtering, so items the decorator estimates count as
		// estimated and can pass the filter.
		List<? extends SchedulingWorkItem> allWorkItems = defaultEstimatesApplier.decorateUnestimatedLeafItems(
				plan.getWorkItems(), plan.getPlanConfiguration().getDefaultStoryEstimate(), plan.getPlanConfiguration()
						.getDefaultEpicEstimate());
		// The list order defines priority below, so the filter's sort order is the backlog
		// prioritization.
		List<SchedulingWorkItem> sortedAndEstimatedItems = workItemsFilter.getValidSortedWorkItems(allWorkItems);

		// An empty result, such as an empty plan or only unestimable items, aborts the whole
		// transformation with the checked exception instead of returning an empty backlog.
		if (sortedAndEstimatedItems.isEmpty()) {
			LOGGER.warn("no estimated work items available");
			throw new NoEstimatedWorkItemsDefinedException();
		}

		Set<IScheduleViolation> violations = Sets.newHashSet();

		// Prerequisites are computed over all plan items, not just the sorted ones, so cycles and
		// earliest starts also account for items the filter dropped.
		Map<SchedulingWorkItem, Set<SchedulingWorkItem>> transitivePrerequisitesMap = TransformationUtils
				.calculateTransitivePrerequisites(Sets.newHashSet(plan.getWorkItems()), plan.getWorkItems());
		violations.addAll(cylceViolationDetector.createCycleViolations(transitivePrerequisitesMap));

		BiMap<IProcessingItem, SchedulingWorkItem> itemMapping = HashBiMap.create(sortedAndEstimatedItems.size());
		// Priorities follow list position: the first sorted item gets 0, the second 1, and so on,
		// because priority++ hands out the old value. An item with violations still consumes its
		// number, so gaps can appear.
		int priority = 0;

		for (SchedulingWorkItem workItem : sortedAndEstimatedItems) {
			WorkItemTransformationResult transformationResult = workItemTransformer.transform(workItem, priority++,
					releaseTimeCalculator.getTransitiveEarliestStart(workItem,
							transitivePrerequisitesMap.get(workItem), plan), timePlan, processingDefinition,
					teamTransformationResult);

			// getProcessingItem is only read when there are no violations, so a failing item never
			// enters the mapping.
			if (!transformationResult.getViolations().isEmpty()) {
				LOGGER.info("found violation for work item %s", workItem);
				violations.addAll(transformationResult.getViolations());
			} else {
				// is estimable and valid, no warnings
				itemMapping.put(transformationResult.getProcessingItem().get(), workItem);
			}
		}

		// check for all work items, if prerequisite item is invalid/not
		// estimable now
		violations.addAll(createDependencyViolations(violations, transitivePrerequisitesMap, sortedAndEstimatedItems));

		// filter out all items with violations
		AnnotatedResult<IDependencyDefinition> dependencyDefinition = dependencyTransformer
				.createDependencyDefinition(filterValidMapping(itemMapping, violations), plan.getWorkItems(), timePlan);
		// The backlog receives every collected violation: cycle, per-item and dependency
		// violations, plus the warnings raised while building dependencies.
		IBacklog backlog = Backlog.createInstance(dependencyDefinition.getResult(), violations,
				dependencyDefinition.getWarnings());

		return backlog;
	}

	/**
	 * Drops mapping entries whose processing item id matches a violation id. This removes items
	 * that transformed cleanly but were later flagged for cycles or for invalid prerequisites.
	 */
	private BiMap<IProcessingItem, SchedulingWorkItem> filterValidMapping(
			BiMap<IProcessingItem, SchedulingWorkItem> mapping, Set<IScheduleViolation> violations) {
		BiMap<IProcessingItem, SchedulingWorkItem> filtered = HashBiMap.create(mapping.size());
		Set<String> violationIds = RmIdentifiableUtils.getIds(violations);

		for (Map.Entry<IProcessingItem, SchedulingWorkItem> entry : mapping.entrySet()) {
			if (!violationIds.contains(entry.getKey().getId())) {
				filtered.put(entry.getKey(), entry.getValue());
			}
		}

		return filtered;
	}

	/**
	 * Violation ids are taken once from the incoming set; dependency violations created here are
	 * not fed back. Because prerequisites are transitive, one pass suffices: if C needs B and B
	 * needs A, and A has a violation, then A is already in C's set and C is flagged directly.
	 */
	private Set<IScheduleViolation> createDependencyViolations(Set<IScheduleViolation> scheduleViolations,
			Map<SchedulingWorkItem, Set<SchedulingWorkItem>> transitivePrerequisites,
			Collection<SchedulingWorkItem> items) {
		Set<IScheduleViolation> dependencyViolations = Sets.newHashSet();

		Set<String> violationIds = RmIdentifiableUtils.getIds(scheduleViolations);

		for (SchedulingWorkItem item : items) {
			// NOTE prerequisites are transitive and suffice for check
			Set<SchedulingWorkItem> prerequisites = transitivePrerequisites.get(item);
			Set<String> prereqIds = RmIdentifiableUtils.getIds(prerequisites);

			if (!Sets.intersection(violationIds, prereqIds).isEmpty()) {
				IScheduleViolation scheduleViolation = new DependencyViolation(item.getId());
				dependencyViolations.add(scheduleViolation);
			}
		}

		return dependencyViolations;
	}
}
