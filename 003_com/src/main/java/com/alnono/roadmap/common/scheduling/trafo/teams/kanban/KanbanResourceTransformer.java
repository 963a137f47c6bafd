/*
 * Turns one scheduling resource of a Kanban team into a work resource for the scheduler, or into
 * nothing if it cannot take part. tryCreateWorkResource first asks the supply factor creator for a
 * supply map from the person and the resource type mapping. Only if that map exists does it ask
 * the work function creator for an availability function over the team's work slots. With both
 * present it builds a Resource keyed by the resource id and the team id, with a combined sort key.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.kanban;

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
class KanbanResourceTransformer {

    private static final Log LOGGER = Log.with(KanbanResourceTransformer.class);

    /**
     * Builds each resource's availability over the shared work slots definition.
     */
    private final WorkFunctionCreator workFunctionCreator;

    /**
     * Maps a person onto weighted resource types; an absent result means the resource is skipped.
     */
    private final SupplyFactorMapCreator supplyFactorMapCreator;

    //<editor-fold desc="Constructors">
    KanbanResourceTransformer(WorkFunctionCreator workFunctionCreator, SupplyFactorMapCreator supplyFactorMapCreator) {
        this.workFunctionCreator = workFunctionCreator;
        this.supplyFactorMapCreator = supplyFactorMapCreator;
    }

    /**
     * The same time transformer and presence function feed the work function creator, so
     * availability is measured on the team's time grid.
     */
    KanbanResourceTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction workDayFunction) {
        this(new WorkFunctionCreator(timeTransformer, workDayFunction),
                new SupplyFactorMapCreator());
    }

    //</editor-fold>

    // region create resource

    Optional<IWorkResource> tryCreateWorkResource(SchedulingResource resource,
                                                  SchedulingPerson person,
                                                  SchedulingTeam team,
                                                  IResourceTypeMapping resourceTypeMapping,
                                            WorkSlotsDefinition workSlotsDefinition) {

        LOGGER.debug("create multi resource for resource: %s", resource);

        String id = resource.getId();

        // The supply map is checked first, so no availability function is built for a resource
        // that would be dropped anyway.
        Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> supplyMap =
                supplyFactorMapCreator.createSupplyMap(person, resourceTypeMapping);
        if (!supplyMap.isPresent()) {
            LOGGER.debug("resource has no needed skills - ignored");
            return Optional.absent();
        }

        Optional<IWorkSlotFunction> workFunction =
                workFunctionCreator.tryCreateWorkSlotAvailability(resource, person, workSlotsDefinition);
        // A resource with types but no availability is dropped just like one without types, and
        // the caller only sees an absent result.
        if (!workFunction.isPresent()) {
            LOGGER.debug("no availability function created - ignored");
            return Optional.absent();
        }

        // The key is the team's sort order, a dash, then the resource's own sort order. For
        // example, team 3 and resource 7 give "3-7", so members of one team share a prefix.
        String sortOrder = team.getSortOrder().toString() + "-" + resource.getSortOrder().toString();
        IWorkResource workResource = new Resource(id, team.getId(), supplyMap.get(), workFunction.get(), null, sortOrder);

        LOGGER.debug("created multi resource: %s", workResource);

        return Optional.of(workResource);

    }

    // endregion

}
