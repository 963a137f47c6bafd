/*
 * Runs LocalCalculationProcess on plans written to an in-memory HSQLDB through the ActiveObjects
 * persistence classes, then checks the returned RestSchedulingSolution's assignments, work loads
 * and dates against the story's estimate, its sprint or the resource's availability. The database
 * and persistence objects are static and built once, so all tests share one schema and each test
 * stores its own plan, team, resource, release and items through the store helpers before calling
 * calculate. The helpers hand Mockito mocks to persist, which reads their stubbed getters and
 * returns the stored entity. A plan with no estimated work makes the process throw instead of
 * returning a result.
 */
package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.people.PlanningMode;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.persistence.ao.AOEntities;
import com.alnono.roadmap.common.data.persistence.ao.common.EntityManagerActiveObjectsAccessor;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOIntervalPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOPersonPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOResourcePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOSprint;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOReleasePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStreamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItemPersistence;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingAssignment;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.scheduling.common.SchedulingFeatureSettings;
import com.alnono.roadmap.common.scheduling.trafo.NoEstimatedWorkItemsDefinedException;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import net.java.ao.EntityManager;
import net.java.ao.builder.EntityManagerBuilder;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Computes the schedule of a plan stored through the persistence services: a story of 5 days for a
 * one-person team of 40 hours a week, in the plan's release.
 */
public class LocalCalculationProcessTest {

    /**
     * Shared by every test; its accessor also creates AO entities directly, as the sprint test
     * does.
     */
    private static ActiveObjectsUtilities utilities;
    private static AOPlanPersistence plans;
    private static AOWorkItemPersistence workItems;

    @BeforeClass
    public static void setUpDatabase() throws Exception {
        // Named in-memory database kept for the whole class, so later tests add rows to the tables
        // earlier ones filled rather than starting empty.
        EntityManager entityManager = EntityManagerBuilder.url("jdbc:hsqldb:mem:localcalculation")
                .username("sa").password("").auto().build();
        // Creates the tables for every AO entity type before any persistence object is used.
        entityManager.migrate(AOEntities.getEntityTypesAsArray());
        utilities = new ActiveObjectsUtilities(new EntityManagerActiveObjectsAccessor(entityManager));
        plans = new AOPlanPersistence(utilities);
        workItems = new AOWorkItemPersistence(utilities);
    }

    @Test
    public void computesTheScheduleOfAStoredPlan() throws Exception {
        IPlan plan = storePlan();
        ITeam team = storeTeam(plan);
        IResource resource = storeResource(plan, team);
        IRelease release = storeRelease(plan);
        IWorkItem epic = storeItem(plan, "Epic", WorkItems.Types.EPIC, null);
        IWorkItem story = storeItem(plan, "Story", WorkItems.Types.STORY, epic);
        // The story is put into the release and assigned to the team's one resource, which the
        // loop below expects on every assignment.
        workItems.setRelease(story.getId(), release.getId());
        workItems.setResourceAssignments(story.getId(), team.getId(), ImmutableSet.of(resource.getId()), false);
        // Only getEstimate is stubbed; setTotalEstimate stores 5.0 as the story's total estimate
        // in Default mode, the value the work load sum must reach.
        IEstimate estimate = mock(IEstimate.class);
        when(estimate.getEstimate()).thenReturn(5.0);
        new AOEstimatePersistence(utilities).setTotalEstimate(story.getId(), estimate, DataMode.Default);

        RestSchedulingSolution solution = calculate(plan).getResult();

        // The solution's zero instant is expected at the start of today, computed the same way.
        long today = new DateTime().withTimeAtStartOfDay().getMillis();
        assertEquals(today, solution.getZeroInstant());
        assertTrue(solution.getViolations().isEmpty());
        assertFalse(solution.getAssignments().isEmpty());
        // The estimate may be split over several assignments, so their work loads are summed and
        // compared with 5.0 within 0.01.
        double workLoad = 0;
        for (RestSchedulingAssignment assignment : solution.getAssignments()) {
            assertEquals(story.getId(), assignment.getWorkItemId());
            assertEquals(resource.getId(), assignment.getResourceId());
            assertEquals(team.getId(), assignment.getTeamId());
            assertEquals(release.getId(), assignment.getReleaseId());
            assertTrue(assignment.getStart() >= today);
            assertTrue(assignment.getEnd() > assignment.getStart());
            workLoad += assignment.getWorkLoad();
        }
        assertEquals(5.0, workLoad, 0.01);
        // 5 days of work at 8 hours a day fit into the first three weeks
        assertTrue(solution.getLength() <= 21);
    }

    @Test
    public void schedulesAStoryBoundToAStoredSprintInThatSprint() throws Exception {
        IPlan plan = storePlan();
        ITeam team = storeTeam(plan);
        storeResource(plan, team);
        storeRelease(plan);
        IWorkItem story = storeItem(plan, "Story", WorkItems.Types.STORY, null);
        // the sprint's first and last day: the second and third week from today
        DateTime sprintStart = new DateTime().withTimeAtStartOfDay().plusWeeks(1);
        // Created straight through the accessor, so version, title, team and dates are all set by
        // hand before save; the team cast relies on AOTeamPersistence having returned its AO
        // entity.
        AOSprint sprint = utilities.getAccessor().create(AOSprint.class);
        sprint.setVersion(0L);
        sprint.setTitle("Sprint 1");
        sprint.setAOTeam((AOTeam) team);
        sprint.setStartDate(sprintStart.getMillis());
        // The end date is the start of day 13 after the start, so the sprint covers fourteen days
        // counted from day 0.
        sprint.setEndDate(sprintStart.plusDays(13).getMillis());
        sprint.save();
        // The story is bound to the sprint rather than to a resource, so the loop checks only its
        // team and dates.
        workItems.setSprintAssignment(story.getId(), team.getId(), sprint.getId(), false);
        IEstimate estimate = mock(IEstimate.class);
        when(estimate.getEstimate()).thenReturn(5.0);
        new AOEstimatePersistence(utilities).setTotalEstimate(story.getId(), estimate, DataMode.Default);

        RestSchedulingSolution solution = calculate(plan).getResult();

        // The violations are the failure message, so a failing run shows what the solver reported.
        assertTrue(solution.getViolations().toString(), solution.getViolations().isEmpty());
        assertFalse(solution.getAssignments().isEmpty());
        double workLoad = 0;
        for (RestSchedulingAssignment assignment : solution.getAssignments()) {
            assertEquals(story.getId(), assignment.getWorkItemId());
            assertEquals(team.getId(), assignment.getTeamId());
            assertTrue(assignment.getStart() >= sprintStart.getMillis());
            // The bound is one day after the stored end date, so work on the sprint's last day
            // counts as inside it.
            assertTrue(assignment.getEnd() <= sprintStart.plusDays(14).getMillis());
            workLoad += assignment.getWorkLoad();
        }
        assertEquals(5.0, workLoad, 0.01);
    }

    @Test
    public void aStoredOpenEndedAvailabilityIntervalWithoutAValueStillGivesASchedule() throws Exception {
        IPlan plan = storePlan();
        ITeam team = storeTeam(plan);
        IResource resource = storeResource(plan, team);
        // from the fifth week on, with no end and no weekly value
        long intervalStart = new DateTime().withTimeAtStartOfDay().plusWeeks(4).getMillis();
        // Only a start is given; the two nulls leave the interval's end and weekly value unset.
        new AOIntervalPersistence(utilities).addAvailability(resource.getId(), intervalStart, null, null);
        storeRelease(plan);
        IWorkItem story = storeItem(plan, "Story", WorkItems.Types.STORY, null);
        workItems.setResourceAssignments(story.getId(), team.getId(), ImmutableSet.of(resource.getId()), false);
        IEstimate estimate = mock(IEstimate.class);
        when(estimate.getEstimate()).thenReturn(5.0);
        new AOEstimatePersistence(utilities).setTotalEstimate(story.getId(), estimate, DataMode.Default);

        RestSchedulingSolution solution = calculate(plan).getResult();

        assertFalse(solution.getAssignments().isEmpty());
        for (RestSchedulingAssignment assignment : solution.getAssignments()) {
            assertEquals(resource.getId(), assignment.getResourceId());
            // At 40 hours a week, the 5 days of work fit in the four weeks before the interval
            // begins, so each assignment is expected to end by its start.
            assertTrue(assignment.getEnd() <= intervalStart);
        }
    }

    /**
     * The story has no estimate, so calculate is expected to throw before any solution exists.
     */
    @Test(expected = NoEstimatedWorkItemsDefinedException.class)
    public void aPlanWithoutEstimatedWorkItemsHasNothingToSchedule() throws Exception {
        IPlan plan = storePlan();
        storeResource(plan, storeTeam(plan));
        storeRelease(plan);
        storeItem(plan, "Story", WorkItems.Types.STORY, null);

        calculate(plan);
    }

    private CalculationResult calculate(IPlan plan) throws Exception {
        // Reads the plan back from the database; the cast expects plans.get to return the
        // full-content type the process takes.
        FullContentSchedulingPlan stored = (FullContentSchedulingPlan) plans.get(plan.getId());
        // The mocked settings and vitality handler answer every call with Mockito defaults: false,
        // zero or null.
        SchedulingFeatureSettings features = mock(SchedulingFeatureSettings.class);
        CalculationVitalityHandler vitalityHandler = mock(CalculationVitalityHandler.class);
        // "calculation-1" is the id this run is given; execute returns the CalculationResult whose
        // getResult the tests read.
        return new LocalCalculationProcess(stored, "calculation-1", features, vitalityHandler).execute();
    }

    private IPlan storePlan() throws Exception {
        // persist reads the title from this mock; getters left unstubbed answer null or defaults.
        IPlan newPlan = mock(IPlan.class);
        when(newPlan.getTitle()).thenReturn("Plan A");
        return plans.persist(newPlan);
    }

    private ITeam storeTeam(IPlan plan) throws Exception {
        ITeam newTeam = mock(ITeam.class);
        when(newTeam.getTitle()).thenReturn("Team 1");
        when(newTeam.getPlan()).thenReturn(plan);
        when(newTeam.getPlanningMode()).thenReturn(PlanningMode.Scrum);
        return new AOTeamPersistence(utilities).persist(newTeam);
    }

    private IResource storeResource(IPlan plan, ITeam team) throws Exception {
        IPerson newPerson = mock(IPerson.class);
        when(newPerson.getTitle()).thenReturn("Alice");
        when(newPerson.getPlan()).thenReturn(plan);
        // Optional.of gives persist a present external id rather than the mock's null.
        when(newPerson.getExternalId()).thenReturn(Optional.of("alice"));
        IPerson person = new AOPersonPersistence(utilities).persist(newPerson);
        IResource newResource = mock(IResource.class);
        when(newResource.getPerson()).thenReturn(person);
        when(newResource.getTeam()).thenReturn(team);
        // 40.0 is the availability the class comment reads as 40 hours a week.
        when(newResource.getAvailability()).thenReturn(40.0);
        return new AOResourcePersistence(utilities).persist(newResource);
    }

    private IRelease storeRelease(IPlan plan) throws Exception {
        IStream newStream = mock(IStream.class);
        when(newStream.getTitle()).thenReturn("Default Stream");
        when(newStream.getPlan()).thenReturn(plan);
        IStream stream = new AOStreamPersistence(utilities).persist(newStream);
        IRelease newRelease = mock(IRelease.class);
        when(newRelease.getTitle()).thenReturn("R1");
        when(newRelease.getStream()).thenReturn(stream);
        // Not a later release and, below, no fixed or delta dates; the Optionals are stubbed as
        // absent rather than left to the mock's null.
        when(newRelease.getIsLaterRelease()).thenReturn(false);
        when(newRelease.getFixedStartDate()).thenReturn(Optional.<Long>absent());
        when(newRelease.getFixedEndDate()).thenReturn(Optional.<Long>absent());
        when(newRelease.getDeltaStartDate()).thenReturn(Optional.<Long>absent());
        return new AOReleasePersistence(utilities).persist(newRelease);
    }

    private IWorkItem storeItem(IPlan plan, String title, String type, IWorkItem parent) throws Exception {
        IWorkItem newItem = mock(IWorkItem.class);
        when(newItem.getTitle()).thenReturn(title);
        when(newItem.getType()).thenReturn(type);
        when(newItem.getPlan()).thenReturn(plan);
        // A null parent stores a top-level item, as for the epic and for stories without one.
        when(newItem.getParent()).thenReturn(parent);
        return workItems.persist(newItem);
    }
}
