/*
 * Converts a scrum team into a resource group for the scheduler. tryCreateResourceGroup builds one
 * work-slot definition from the team and the plan's global sprint length. It then passes that
 * definition, together with each team resource and its plan person, through
 * ScrumResourceTransformer and drops any resource it rejects. A team with a null resource list, or
 * with no resource left after transformation, yields absent. Otherwise ResourceGroupFactory
 * creates the group from the team id, the surviving resources, the same slot definition, the team
 * sort order and the plan's strict-stage-division flag.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.scrum;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.ScrumSprintTransformer;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.ResourceGroupFactory;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ScrumTeamTransformer {

	private static final Log LOGGER = Log.with(ScrumTeamTransformer.class);

	private final ScrumResourceTransformer resourceTransformer;
	private final ScrumSprintTransformer sprintTransformer;

	/**
	 * Both collaborators are built from the same time transformer and presence function, so
	 * resource availability and sprint slots use one shared time base.
	 */
	public ScrumTeamTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
		this(
				new ScrumResourceTransformer(timeTransformer, timeStepPresenceFunction),
				new ScrumSprintTransformer(timeTransformer, timeStepPresenceFunction));
	}

	ScrumTeamTransformer(
			ScrumResourceTransformer resourceTransformer,
			ScrumSprintTransformer scrumSprintTransformer) {

		this.resourceTransformer = resourceTransformer;
		this.sprintTransformer = scrumSprintTransformer;
	}

	public Optional<IResourceGroup> tryCreateResourceGroup(
			SchedulingTeam team,
			IResourceTypeMapping resourceTypeMapping,
			SchedulingPlan plan) {

		LOGGER.debug("create resource group from team: %s", team);

		// Only a null list stops here. An empty list still builds a slot definition and is
		// rejected later by the empty-set check.
		if (team.getResources() == null) {

			LOGGER.debug("resources is null - ignored");
			return Optional.absent();
		}

		// Built once and shared by every resource and by the group itself. It must exist before
		// the resources, because each resource's availability is computed against it.
		WorkSlotsDefinition slotDefinition = sprintTransformer
				.createWorkSlotDefinition(team, plan.getPlanConfiguration().getGlobalSprintLength());

		Set<IWorkResource> workResources = createWorkResources(
				team.getResources(),
				plan,
				team,
				resourceTypeMapping,
				slotDefinition);

		// Empty both when the team lists no resources and when every resource was rejected for
		// missing skills or availability.
		if (workResources.isEmpty()) {

			LOGGER.debug("team has no members - ignored");
			return Optional.absent();
		}

		// If the plan configuration gives no strict-stage-division setting, the flag defaults to
		// true.
		IResourceGroup resourceGroup = ResourceGroupFactory.createResourceGroup(
				team.getId(),
				workResources,
				slotDefinition,
				null,
				team.getSortOrder().toString(),
				Optional.fromNullable(plan.getPlanConfiguration().getStrictStageDivision()).or(true));

		LOGGER.debug("created resource group: %s", resourceGroup);

		return Optional.of(resourceGroup);
	}

	/**
	 * Collects into a hash set, so resources that compare equal are kept only once.
	 */
	private Set<IWorkResource> createWorkResources(
			List<? extends SchedulingResource> resources,
			SchedulingPlan plan,
			SchedulingTeam team,
			IResourceTypeMapping resourceTypeMapping,
			WorkSlotsDefinition workSlotsDefinition) {

		Set<IWorkResource> transformedResources = Sets.newHashSetWithExpectedSize(resources.size());
		for (SchedulingResource resource : resources) {

			// Every resource's person id must resolve in the plan. Calling get on an absent Guava
			// Optional throws IllegalStateException, which aborts the whole team rather than
			// skipping that resource.
			Optional<IWorkResource> transformed = resourceTransformer
					.tryCreateWorkResource(
							resource,
							(SchedulingPerson) plan.getPerson(resource.getPersonId()).get(),
							team,
							resourceTypeMapping,
							workSlotsDefinition);

			if (transformed.isPresent()) {
				transformedResources.add(transformed.get());
			}
		}

		return transformedResources;
	}
}
