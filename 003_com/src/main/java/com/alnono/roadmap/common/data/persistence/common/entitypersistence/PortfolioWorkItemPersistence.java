package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.google.common.base.Optional;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface PortfolioWorkItemPersistence extends IEntityPersistence<IWorkItem> {

    int countChildren(String workItemId) throws SQLException;

    /**
     * A null parent id makes the item a root.
     */
    void setParent(String workItemId, String parentId) throws SQLException;

    void setStream(String workItemId, String streamId) throws SQLException;

    void setRelease(String workItemId, String releaseId) throws SQLException;

    void setTeam(String workItemId, String teamId) throws SQLException;

    /**
     * The planned or the replanning resource assignments.
     */
    Set<String> getResourceAssignmentsForWorkItem(String workItemId, boolean replanning) throws SQLException;

    /**
     * Replaces the planned or replanning resource assignments; the team is set with them.
     */
    void setResourceAssignments(String workItemId, String teamId, Collection<String> resourceIds, boolean replanning)
            throws SQLException;

    /**
     * True when every resource is a member of the team (no team: no resources).
     */
    boolean validateResourceAssignments(String teamId, Collection<String> resourceIds) throws SQLException;

    /**
     * True when there is no sprint or the sprint belongs to the team.
     */
    boolean validateSprintAssignment(String teamId, String sprintId) throws SQLException;

    void setSprintAssignment(String workItemId, String teamId, String sprintId, boolean replanning)
            throws SQLException;

    void setTeamSprintResourceAssignment(String workItemId, String teamId, String sprintId, Collection<String> resourceIds,
                                         boolean replanning) throws SQLException;

    void setReplanningStatus(String workItemId, Integer status) throws SQLException;

    /**
     * By work item id, the sync information of those of the given items whose type is accepted.
     */
    Map<String, SyncInformation> getSyncInformation(Set<String> workItemIds, Set<String> acceptedTypes)
            throws SQLException;

    /**
     * The item's ancestors that have no stream take the item's stream.
     */
    void inheritStreamsUpwards(String workItemId) throws SQLException;

    /**
     * Clears what only an item without children carries (current estimates, team, sprint,
     * resources and theme), as the item becomes a parent; returns the theme it had.
     */
    Optional<String> clearPropertiesOfWorkItem(String workItemId) throws SQLException;
}
