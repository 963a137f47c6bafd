package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;

import java.sql.SQLException;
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
    void setResourceAssignments(String workItemId, String teamId, Set<String> resourceIds, boolean replanning)
            throws SQLException;

    /**
     * True when every resource is a member of the team (no team: no resources).
     */
    boolean validateResourceAssignments(String teamId, Set<String> resourceIds) throws SQLException;

    /**
     * True when there is no sprint or the sprint belongs to the team.
     */
    boolean validateSprintAssignment(String teamId, String sprintId) throws SQLException;

    void setSprintAssignment(String workItemId, String teamId, String sprintId, boolean replanning)
            throws SQLException;

    void setTeamSprintResourceAssignment(String workItemId, String teamId, String sprintId, Set<String> resourceIds,
                                         boolean replanning) throws SQLException;

    void setReplanningStatus(String workItemId, Integer status) throws SQLException;
}
