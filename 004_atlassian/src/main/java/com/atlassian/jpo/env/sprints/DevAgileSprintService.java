/*
 * Builds sprint data for a board from Mockito mocks instead of a store. findSprints returns one
 * closed, one active and one future sprint, with ids derived from the board id and dates set two
 * weeks apart around the current time. getSprintVelocities reports a velocity under the closed
 * sprint's id, so the two results match only because both use the same id helpers. Looking up a
 * sprint by id finds nothing.
 */
package com.atlassian.jpo.env.sprints;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.springframework.stereotype.Component;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

@Component ("com.atlassian.jpo.env.sprints.DevAgileSprintService")
public class DevAgileSprintService implements EnvironmentAgileSprintService
{
    public Optional<AgileSprint> getSprintWithoutPermissionCheck(long sprintId) throws EnvironmentServiceException
    {
        // A sprint is never found by id, even one that findSprints has just returned.
        return Optional.absent();
    }

    @Override
    public List<AgileSprint> findSprints(Long agileBoardId, Set<AgileSprint.State> states) throws EnvironmentServiceException
    {
        // The clock is read again on every call, so repeated calls give different dates. The
        // closed sprint runs from two weeks ago to now, the active one from now to two weeks
        // ahead, and the future one starts two weeks ahead.
        final Optional<Long> now = Optional.of(new DateTime().getMillis());
        final Optional<Long> past = Optional.of(new DateTime().minusWeeks(2).getMillis());
        final Optional<Long> future = Optional.of(new DateTime().plusWeeks(2).getMillis());
        
        // The states argument is never read, so all three sprints come back whatever states were
        // asked for.
        AgileSprint closedSprint = mock(AgileSprint.class);
        // For board 5 the ids are closed 15, active 16 and future 17. A null board id throws
        // NullPointerException when it is unboxed in the id helpers.
        when(closedSprint.getId()).thenReturn(closedSprintId(agileBoardId));
        when(closedSprint.getTitle()).thenReturn("Closed sprint " + agileBoardId);
        when(closedSprint.getAgileBoardId()).thenReturn(Optional.of(agileBoardId));
        when(closedSprint.getState()).thenReturn(AgileSprint.State.CLOSED);
        // Each sprint's sequence equals its id, so ordering by sequence gives closed, then active,
        // then future.
        when(closedSprint.getSequence()).thenReturn(Optional.of(closedSprintId(agileBoardId)));
        when(closedSprint.getStartDate()).thenReturn(past);
        when(closedSprint.getEndDate()).thenReturn(now);
        when(closedSprint.getCompleteDate()).thenReturn(now);

        AgileSprint activeSprint = mock(AgileSprint.class);
        when(activeSprint.getId()).thenReturn(activeSprintId(agileBoardId));
        when(activeSprint.getTitle()).thenReturn("Active sprint " + agileBoardId);
        when(activeSprint.getAgileBoardId()).thenReturn(Optional.of(agileBoardId));
        when(activeSprint.getState()).thenReturn(AgileSprint.State.ACTIVE);
        when(activeSprint.getSequence()).thenReturn(Optional.of(activeSprintId(agileBoardId)));
        when(activeSprint.getStartDate()).thenReturn(now);
        when(activeSprint.getEndDate()).thenReturn(future);
        // Only the closed sprint carries a complete date.
        when(activeSprint.getCompleteDate()).thenReturn(Optional.<Long>absent());

        AgileSprint futureSprint = mock(AgileSprint.class);
        when(futureSprint.getId()).thenReturn(futureSprintId(agileBoardId));
        when(futureSprint.getTitle()).thenReturn("Future sprint " + agileBoardId);
        when(futureSprint.getAgileBoardId()).thenReturn(Optional.of(agileBoardId));
        when(futureSprint.getState()).thenReturn(AgileSprint.State.FUTURE);
        when(futureSprint.getSequence()).thenReturn(Optional.of(futureSprintId(agileBoardId)));
        // This sprint has no end or complete date yet.
        when(futureSprint.getStartDate()).thenReturn(future);
        when(futureSprint.getEndDate()).thenReturn(Optional.<Long>absent());
        when(futureSprint.getCompleteDate()).thenReturn(Optional.<Long>absent());
        
        // A new list is built on each call, in the order closed, active, future.
        return Lists.newArrayList(closedSprint, activeSprint, futureSprint);
    }

    public List<AgileSprint> findSprintsWithoutPermissionCheck(Long agileBoardId, Set<AgileSprint.State> states) throws EnvironmentServiceException
    {
        // No permission check applies here, so the result is the same as findSprints.
        return findSprints(agileBoardId, states);
    }

    @Override
    public Map<Long, Double> getSprintVelocities(Long agileBoardId) throws EnvironmentServiceException
    {
        Map<Long, Double> velocities = Maps.newHashMap();
        // Only the closed sprint has a velocity, 40; the active and future ids are missing from
        // the map. Board 5 gives {15: 40.0}.
        velocities.put(closedSprintId(agileBoardId), 40d);
        
        return velocities;
    }

    /*
        IDs are created in a way that boardId * 3 + N points to the Nth sprint created on that board
         */
        
    private long closedSprintId(Long agileBoardId)
    {
        return agileBoardId * 3;
    }
    
    private long activeSprintId(Long agileBoardId)
    {
        // Neighbouring boards never share ids: board b uses 3b to 3b+2, and board b+1 starts at
        // 3b+3.
        return agileBoardId * 3 + 1;
    }
    
    private long futureSprintId(Long agileBoardId)
    {
        return agileBoardId * 3 + 2;
    }

}
