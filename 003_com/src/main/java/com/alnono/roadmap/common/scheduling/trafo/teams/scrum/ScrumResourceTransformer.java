/*
 * Turns one team member's scheduling resource into a scheduler work resource, or into nothing.
 * tryCreateWorkResource first asks SupplyFactorMapCreator for a supply map of resource types from
 * the person's skills. It then asks WorkFunctionCreator for an availability function over the
 * given work slots. If either result is absent, the resource is dropped. Only when both exist does
 * it build a Resource from the resource id, the team id, both results and a sort key built from
 * the team and resource sort orders.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.scrum;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.SupplyFactorMapCreator;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.WorkFunctionCreator;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;
import com.alnono.roadmap.scheduling.data.resources.Resource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;

import javax.annotation.concurrent.Immutable;

@Immutable
class ScrumResourceTransformer {

	private static final Log LOGGER = Log.with(ScrumResourceTransformer.class);

	private final WorkFunctionCreator workFunctionCreator;
	private final SupplyFactorMapCreator supplyFactorMapCreator;

	/**
	 * Builds the default collaborators from the time transformer and presence function, then hands
	 * them to the other constructor.
	 */
	ScrumResourceTransformer(
			ITimeTransformer timeTransformer, 
			TimeStepPresenceFunction timeStepPresenceFunction) {

		this(
				new WorkFunctionCreator(timeTransformer, timeStepPresenceFunction),
				new SupplyFactorMapCreator());
	}

	/**
	 * Takes ready-made collaborators, so either one can be replaced without changing the
	 * transformation logic.
	 */
	ScrumResourceTransformer(
			WorkFunctionCreator workFunctionCreator, 
			SupplyFactorMapCreator supplyFactorMapCreator) {

		this.workFunctionCreator = workFunctionCreator;
		this.supplyFactorMapCreator = supplyFactorMapCreator;
	}

	/**
	 * The person is expected to be the one the resource refers to, and the slot definition the
	 * team's own. The result is absent when the person has no mapped skills or no availability can
	 * be built.
	 */
	Optional<IWorkResource> tryCreateWorkResource(
			SchedulingResource resource, 
			SchedulingPerson person, 
			SchedulingTeam team, 
			IResourceTypeMapping resourceTypeMapping, 
			WorkSlotsDefinition workSlotsDefinition) {

		LOGGER.debug("create multi resource for resource: %s", resource);

		String id = resource.getId();

		// get skills
		Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> resourceSupplyMap = supplyFactorMapCreator
				.createSupplyMap(person, resourceTypeMapping);

		// if no skills -> no resource
		if (!resourceSupplyMap.isPresent()) {

			LOGGER.debug("resource has no needed skills - ignored");
			return Optional.absent();
		}

		// build availability function
		Optional<IWorkSlotFunction> availabilityFunction = workFunctionCreator
				.tryCreateWorkSlotAvailability(
						resource,
						person, 
						workSlotsDefinition);

		// if no availability function -> no resource
		if (!availabilityFunction.isPresent()) {

			LOGGER.debug("no availability function created - ignored");
			return Optional.absent();
		}

		// For example, team sort order 3 and resource sort order 7 give "3-7". Both sort orders
		// must be non-null, since toString is called on them.
		String sortKey = team.getSortOrder().toString() + "-" + resource.getSortOrder().toString();

		// Both get calls below cannot fail, because an absent supply map or availability function
		// already returned above.
		IWorkResource workResource = new Resource(
				id, 
				team.getId(), 
				resourceSupplyMap.get(), 
				availabilityFunction.get(), 
				null, 
				sortKey);

		LOGGER.debug("created multi resource: %s", workResource);

		return Optional.of(workResource);
	}
}
