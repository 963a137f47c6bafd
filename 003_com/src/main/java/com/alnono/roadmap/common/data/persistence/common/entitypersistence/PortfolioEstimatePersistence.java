package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.google.common.base.Optional;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface PortfolioEstimatePersistence {

    Optional<IEstimate> getTotalEstimate(String workItemId, DataMode dataMode) throws SQLException;

    List<IEstimate> getStageEstimates(String workItemId, DataMode dataMode) throws SQLException;

    IEstimateBlock getCurrentEstimates(String workItemId) throws SQLException;

    IEstimateBlock getOriginalEstimates(String workItemId) throws SQLException;

    /**
     * For each work item its current (Default) and Original estimates.
     */
    Map<String, Map<DataMode, IEstimateBlock>> getRemainingAndOriginalEstimates(Collection<String> workItemIds)
            throws SQLException;

    boolean hasOriginalEstimates(String workItemId) throws SQLException;

    /**
     * A null or (outside replanning) zero estimate removes it. A total replaces the stage and skill
     * estimates, and a stage or skill estimate replaces the total and the other level.
     */
    void setTotalEstimate(String workItemId, IEstimate estimate, DataMode dataMode) throws Exception;

    void setStageEstimate(String workItemId, String stageId, IEstimate estimate, DataMode dataMode) throws Exception;

    void setSkillEstimate(String workItemId, String skillId, IEstimate estimate, DataMode dataMode) throws Exception;
}
