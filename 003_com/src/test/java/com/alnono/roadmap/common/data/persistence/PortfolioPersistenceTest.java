/*
 * Builds an in-memory HSQLDB entity manager and creates the tables of all AO entity types. It then
 * persists a plan, a team, a person, a resource, a stream, a release, an epic and a story through
 * the persistence classes, with each input given as a Mockito mock whose stubbed getters supply
 * the fields. Finally it reloads the plan as a FullContentSchedulingPlan and checks that the
 * links, estimates and values survived the round trip. Entities must be persisted in dependency
 * order, because each later mock returns entities already stored.
 */
package com.alnono.roadmap.common.data.persistence;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.people.PlanningMode;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.persistence.ao.AOEntities;
import com.alnono.roadmap.common.data.persistence.ao.common.EntityManagerActiveObjectsAccessor;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOPersonPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOResourcePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOReleasePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStreamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItemPersistence;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import net.java.ao.EntityManager;
import net.java.ao.builder.EntityManagerBuilder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Stores a plan with work items, a team with a resource and a release through the persistence
 * services on HSQLDB, and reads it back as the scheduling sees it.
 */
public class PortfolioPersistenceTest {

    @Test
    public void storesAndReadsBackAPlan() throws Exception {
        // The database name keeps this test's in-memory database apart from the one the move test
        // uses in the same JVM.
        EntityManager entityManager = EntityManagerBuilder.url("jdbc:hsqldb:mem:portfoliopersistence")
                .username("sa").password("").auto().build();
        // The tables must exist before the first persistence call.
        entityManager.migrate(AOEntities.getEntityTypesAsArray());
        // Every persistence object below shares these utilities and therefore the same entity
        // manager and database.
        ActiveObjectsUtilities utilities = new ActiveObjectsUtilities(new EntityManagerActiveObjectsAccessor(entityManager));
        AOPlanPersistence plans = new AOPlanPersistence(utilities);
        AOWorkItemPersistence workItems = new AOWorkItemPersistence(utilities);

        // Only stubbed getters carry input; Mockito gives unstubbed getters defaults such as null
        // or 0.
        IPlan newPlan = mock(IPlan.class);
        when(newPlan.getTitle()).thenReturn("Plan A");
        // The returned stored plan, not the mock, has the id that later mocks and assertions use.
        IPlan plan = plans.persist(newPlan);

        ITeam newTeam = mock(ITeam.class);
        when(newTeam.getTitle()).thenReturn("Team 1");
        when(newTeam.getPlan()).thenReturn(plan);
        when(newTeam.getPlanningMode()).thenReturn(PlanningMode.Scrum);
        // The team points at the stored plan, so the plan has to be persisted first.
        ITeam team = new AOTeamPersistence(utilities).persist(newTeam);

        IPerson newPerson = mock(IPerson.class);
        when(newPerson.getTitle()).thenReturn("Alice");
        when(newPerson.getPlan()).thenReturn(plan);
        when(newPerson.getExternalId()).thenReturn(Optional.of("alice"));
        IPerson person = new AOPersonPersistence(utilities).persist(newPerson);

        IResource newResource = mock(IResource.class);
        when(newResource.getPerson()).thenReturn(person);
        when(newResource.getTeam()).thenReturn(team);
        // The availability of 0.5 is read back from the scheduling resource near the end of the
        // test.
        when(newResource.getAvailability()).thenReturn(0.5);
        IResource resource = new AOResourcePersistence(utilities).persist(newResource);

        IStream newStream = mock(IStream.class);
        when(newStream.getTitle()).thenReturn("Default Stream");
        when(newStream.getPlan()).thenReturn(plan);
        IStream stream = new AOStreamPersistence(utilities).persist(newStream);

        IRelease newRelease = mock(IRelease.class);
        when(newRelease.getTitle()).thenReturn("R1");
        when(newRelease.getStream()).thenReturn(stream);
        // Only the fixed start of 1000 is present; the end and delta start are absent. The start
        // date is checked after the reload.
        when(newRelease.getFixedStartDate()).thenReturn(Optional.of(1000L));
        when(newRelease.getFixedEndDate()).thenReturn(Optional.<Long>absent());
        when(newRelease.getDeltaStartDate()).thenReturn(Optional.<Long>absent());
        IRelease release = new AOReleasePersistence(utilities).persist(newRelease);

        IWorkItem newEpic = mock(IWorkItem.class);
        when(newEpic.getTitle()).thenReturn("Epic");
        when(newEpic.getType()).thenReturn(WorkItems.Types.EPIC);
        when(newEpic.getPlan()).thenReturn(plan);
        IWorkItem epic = workItems.persist(newEpic);
        IWorkItem newStory = mock(IWorkItem.class);
        when(newStory.getTitle()).thenReturn("Story");
        when(newStory.getType()).thenReturn(WorkItems.Types.STORY);
        when(newStory.getPlan()).thenReturn(plan);
        // The story's parent is the stored epic, which is what the parent and child id checks
        // below depend on.
        when(newStory.getParent()).thenReturn(epic);
        IWorkItem story = workItems.persist(newStory);
        workItems.setRelease(story.getId(), release.getId());
        workItems.setResourceAssignments(story.getId(), team.getId(), ImmutableSet.of(resource.getId()), false);
        IEstimate estimate = mock(IEstimate.class);
        when(estimate.getEstimate()).thenReturn(5.0);
        // Stores a total estimate of 5.0 for the story in the Default data mode.
        new AOEstimatePersistence(utilities).setTotalEstimate(story.getId(), estimate, DataMode.Default);

        // The cast expects get to return the full scheduling form of the plan.
        FullContentSchedulingPlan stored = (FullContentSchedulingPlan) plans.get(plan.getId());
        assertEquals("Plan A", stored.getTitle());
        // The epic is expected at index 0 and the story at index 1, the order in which they were
        // persisted.
        assertEquals(2, stored.getWorkItems().size());
        IEstimationEnrichedWorkItem storedStory = stored.getWorkItems().get(1);
        assertEquals("Story", storedStory.getTitle());
        assertEquals(epic.getId(), storedStory.getParentId());
        // The epic's child ids come from the story's parent link; no child list was ever set on
        // the epic.
        assertEquals(ImmutableSet.of(story.getId()), stored.getWorkItems().get(0).getChildIds());
        assertEquals(Optional.of(team.getId()), storedStory.getTeamId());
        assertEquals(ImmutableSet.of(resource.getId()), storedStory.getResources());
        assertEquals(5.0, storedStory.getTotalEstimate().get().getEstimate(), 0.0);

        // The plan has one team with one resource, so index 0 picks each of them.
        SchedulingResource storedResource = stored.getTeams().get(0).getResources().get(0);
        assertEquals(0.5, storedResource.getAvailability(), 0.0);
        // The person is found through the id the resource holds, which checks the
        // resource-to-person link.
        IPerson storedPerson = (IPerson) stored.getPerson(storedResource.getPersonId()).get();
        assertEquals("Alice", storedPerson.getTitle());
        assertEquals(Optional.of("alice"), storedPerson.getExternalId());
        assertEquals(Optional.of(1000L), stored.getStreams().get(0).getReleases().get(0).getFixedStartDate());
        // Hours per day were never set, so 8.0 is the value the stored plan configuration gives
        // without any input.
        assertEquals(8.0, stored.getPlanConfiguration().getHoursPerDay(), 0.0);

        // Entity info for the story leads back to the plan it was stored in.
        assertEquals(plan.getId(), workItems.getEntityInfo(story.getId()).getPlanId());
        // On a fresh plan, the first increment is expected to yield scheduling version 1.
        assertEquals(Long.valueOf(1), plans.incrementVersions(null, plan.getId(), true, true).getSchedulingVersion());
    }
}
