/*
 * Sets up its own in-memory HSQLDB with a plan, two epics and a story under the first epic, and
 * stores a total estimate of 3.0 on the second epic. It then moves the story under the second epic
 * with a mocked sync extension. The assertions check the new parent link, the sort orders, that
 * the receiving epic lost its estimate, the parents in the move result, and the single sync call.
 * The item helper builds each input mock, so every item starts without a sort order.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.persistence.ao.AOEntities;
import com.alnono.roadmap.common.data.persistence.ao.common.EntityManagerActiveObjectsAccessor;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.WorkItemMoveResult;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;
import com.alnono.roadmap.common.extensions.issues.PortfolioToJiraSyncExtension;

import net.java.ao.EntityManager;
import net.java.ao.builder.EntityManagerBuilder;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Moving the only story of one epic under another epic without children.
 */
public class WorkItemMoveTest {

    @Test
    public void storyMovedUnderLeafTakesItsPlaceAndClearsIt() throws Exception {
        // A database name of its own keeps this data apart from the persistence test's in-memory
        // database.
        EntityManager entityManager = EntityManagerBuilder.url("jdbc:hsqldb:mem:workitemmove")
                .username("sa").password("").auto().build();
        entityManager.migrate(AOEntities.getEntityTypesAsArray());
        ActiveObjectsUtilities utilities = new ActiveObjectsUtilities(new EntityManagerActiveObjectsAccessor(entityManager));
        AOWorkItemPersistence workItems = new AOWorkItemPersistence(utilities);
        IPlan newPlan = mock(IPlan.class);
        when(newPlan.getTitle()).thenReturn("Plan");
        IPlan plan = new AOPlanPersistence(utilities).persist(newPlan);
        IWorkItem oldEpic = workItems.persist(item(plan, WorkItems.Types.EPIC, null));
        IWorkItem newEpic = workItems.persist(item(plan, WorkItems.Types.EPIC, null));
        IWorkItem story = workItems.persist(item(plan, WorkItems.Types.STORY, oldEpic));
        IEstimate estimate = mock(IEstimate.class);
        when(estimate.getEstimate()).thenReturn(3.0);
        // The estimate goes on the epic that will receive the story; it is expected to be gone
        // after the move.
        new AOEstimatePersistence(utilities).setTotalEstimate(newEpic.getId(), estimate, DataMode.Default);
        PortfolioToJiraSyncExtension sync = mock(PortfolioToJiraSyncExtension.class);

        // The story is passed as freshly read from storage rather than as the object persist
        // returned.
        WorkItemMoveResult result = new PortfolioMoveWorkItemPersistency(workItems, utilities, sync)
                .moveWorkItem(workItems.get(story.getId()), newEpic.getId(), null, null);

        assertEquals(newEpic.getId(), workItems.get(story.getId()).getParentId());
        // The story is expected to take sort order 1, the new epic none, and the old epic 2.
        assertEquals(Long.valueOf(1), workItems.get(story.getId()).getSortOrder());
        assertNull(workItems.get(newEpic.getId()).getSortOrder());
        assertEquals(Long.valueOf(2), workItems.get(oldEpic.getId()).getSortOrder());
        assertFalse(new AOEstimatePersistence(utilities).getTotalEstimate(newEpic.getId(), DataMode.Default).isPresent());
        assertEquals(oldEpic.getId(), result.getOldParent().getId());
        // The move result's new parent is expected at version 1.
        assertEquals(Long.valueOf(1), result.getNewParent().getVersion());
        ArgumentCaptor<IssueSyncData> synced = ArgumentCaptor.forClass(IssueSyncData.class);
        // With no count given, verify requires exactly one sync call.
        verify(sync).syncWorkItemToIssues(synced.capture());
        // The sync data names the new epic, not the moved story.
        assertEquals(newEpic.getId(), synced.getValue().getId());
    }

    /**
     * Uses the type string as the title as well; a null parent makes a top-level item, and the
     * sort order is stubbed to null explicitly.
     */
    private static IWorkItem item(IPlan plan, String type, IWorkItem parent) {
        IWorkItem item = mock(IWorkItem.class);
        when(item.getTitle()).thenReturn(type);
        when(item.getType()).thenReturn(type);
        when(item.getPlan()).thenReturn(plan);
        when(item.getParent()).thenReturn(parent);
        when(item.getSortOrder()).thenReturn(null);
        return item;
    }
}
