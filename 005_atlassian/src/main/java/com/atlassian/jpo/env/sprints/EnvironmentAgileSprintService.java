package com.atlassian.jpo.env.sprints;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service allows us to read all sprints defined in Agile boards, as well as the velocity for teams
 * 
 */
public interface EnvironmentAgileSprintService
{
    /**
     * Filters the available sprints based on valid sprint state.
     * JPO categorizes sprints into three categories:
     * <ul>
     * <li>Sprints that are over and were closed, archived sprints ({@link AgileSprint.State#CLOSED}).</li>
     * <li>Sprints that are not over and not started ({@link AgileSprint.State#FUTURE}).</li>
     * <li>Sprints that are not over and are already started ({@link AgileSprint.State#ACTIVE})</li>
     *
     * </ul>
     * In the event that the last two categories overlap, only the current sprint should be returned, ignoring possible future
     * sprints that might exist. The logic used for this is whenever there is an overlap between a future sprint
     * and an active sprint, then we always prefer the sprint that has smaller start date.
     * As such, it is only possible for there to exist at maximum one ACTIVE and one FUTURE sprint per team.
     * @param teamId ID of team that identifies for what team the sprints should be fetched.
     * @param states Sprint states that should be included.
     * @return Sprints that are either open or closed.
     * @throws EnvironmentServiceException on any failures communicating with the underlying environment.
     */
    List<AgileSprint> findSprints(final Long teamId, final Set<AgileSprint.State> states) throws EnvironmentServiceException;

    /**
     * Returns all sprints throughout the named team's lifetime that have corresponding velocity data available in the environment.
     * Implementations are not required to return sprints that do not have corresponding velocity values. If no velocity data available,
     * implementations should ignore the corresponding sprints and should skip these values.
     * 
     * Unlike {@link #findSprints(Long, Set)}, this method may run as long as necessary to complete all the necessary
     * velocity report operations. There is no time limit for this type of query.
     * 
     * @param teamId ID of team that velocities should be returned of.
     * @return Map of sprint ID to the velocity that was completed during that sprint.
     * @throws EnvironmentServiceException
     */
    Map<Long,Double> getSprintVelocities(final Long teamId) throws EnvironmentServiceException;
}
