/*
 * Builds the scheduler's resource group for a Kanban team, whose work is not split into sprints.
 * tryCreateResourceGroup returns absent early when every time step is disabled or the team has no
 * resource list. Otherwise it creates one unstructured slot definition from the team id and the
 * shared presence function. That definition is handed to every member's KanbanResourceTransformer
 * call and then to the group itself. A group is only produced when at least one member yields a
 * work resource.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.kanban;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.PersonMapping;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.ResourceGroupFactory;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.UnstructuredSlotsDefinition;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
public class KanbanTeamTransformer {

    private static final Log LOGGER = Log.with(KanbanTeamTransformer.class);

    private final KanbanResourceTransformer resourceTransformer;
    /**
     * The same presence function is given to the resource transformer by the public constructor
     * and is used here for the slot definition, so members and group see the same work days.
     */
    private final TimeStepPresenceFunction timeStepPresenceFunction;

    //<editor-fold desc="Constructors">
    public KanbanTeamTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this(new KanbanResourceTransformer(timeTransformer, timeStepPresenceFunction), timeStepPresenceFunction);
    }

    KanbanTeamTransformer(KanbanResourceTransformer resourceTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.resourceTransformer = resourceTransformer;
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }
    //</editor-fold>

    // region create team

    public Optional<IResourceGroup> tryCreateResourceGroup(SchedulingTeam team, IResourceTypeMapping resourceTypeMapping, PersonMapping personMapping) {

        LOGGER.debug("create resource group from team: %s", team);

        // With no enabled time step there is no capacity to schedule, so the team is skipped
        // before its resources are read.
        if (timeStepPresenceFunction.isAllDisabled()) {
            return Optional.absent();
        }

        String id = team.getId();
        List<? extends SchedulingResource> resources = team.getResources();

        // A null list gives absent here. An empty list reaches createWorkResources, yields an
        // empty set and gives absent below.
        if (resources == null) {
            return Optional.absent();
        }

        // One definition object is shared by the group and all of its members, so their slot
        // indexes agree.
        WorkSlotsDefinition workSlotsDefinition = new UnstructuredSlotsDefinition(team.getId(), timeStepPresenceFunction);

        Set<IWorkResource> memberResources = createWorkResources(resources, team, resourceTypeMapping, workSlotsDefinition, personMapping);
        if (memberResources.isEmpty()) {
            LOGGER.debug("team has no members - ignored");
            return Optional.absent();
        }

        // The group sorts by the team's sort order alone, while each member's key also carries its
        // own order after a dash.
        String sortOrder = team.getSortOrder().toString();
        IResourceGroup resourceGroup = ResourceGroupFactory.createResourceGroup(id, memberResources, workSlotsDefinition, null, sortOrder, false);

        LOGGER.debug("created resource group: %s", resourceGroup);

        return Optional.of(resourceGroup);

    }

    /**
     * Converts each team resource in list order and keeps only those the resource transformer
     * accepts. Because the result is a HashSet, an entry equal to one already added is kept once,
     * and the original order is not preserved.
     */
    private Set<IWorkResource> createWorkResources(List<? extends SchedulingResource> resources,
                                                         SchedulingTeam team,
                                                         IResourceTypeMapping resourceTypeMapping,
                                                         WorkSlotsDefinition workSlotsDefinition,
                                                         PersonMapping personMapping) {

        LOGGER.debug("create multi resources from resources: %s", Joiner.on(",").join(resources));

        Set<IWorkResource> workResources = Sets.newHashSet();

        for (SchedulingResource resource : resources) {
            // Every resource's person id must be present in the person mapping; Guava's
            // Optional.get throws IllegalStateException when it is absent.
            Optional<IWorkResource> workResource = resourceTransformer.tryCreateWorkResource(
                    resource,
                    personMapping.getPerson(resource.getPersonId()).get(),
                    team,
                    resourceTypeMapping,
                    workSlotsDefinition);
            // Skipped resources are dropped silently here; the reason is only logged by the
            // resource transformer.
            if (workResource.isPresent()) {
                workResources.add(workResource.get());
            }
        }

        LOGGER.debug("created multi resources: %s", Joiner.on(",").join(workResources));

        return workResources;
    }

    // endregion
}
