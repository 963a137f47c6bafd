/*
 * Serves a work item's estimates per DataMode. Reads go through the entity layer: the work item is
 * looked up by id, and EstimateBlock gathers the estimate rows whose flags match the mode. Writes,
 * and the check for original estimates, are delegated to EstimateUpdateSQL, which is built once in
 * the constructor from the same utilities. The batch method combines both paths for each work
 * item.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.sql.EstimateUpdateSQL;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOEstimatePersistence implements PortfolioEstimatePersistence {

    private final ActiveObjectsUtilities utilities;

    private final EstimateUpdateSQL estimateUpdateSQL;

    @Autowired
    public AOEstimatePersistence(ActiveObjectsUtilities utilities) {
        this.utilities = utilities;
        // Built here rather than injected, so it always shares this instance's utilities.
        this.estimateUpdateSQL = new EstimateUpdateSQL(utilities);
    }

    @Override
    public Optional<IEstimate> getTotalEstimate(String workItemId, DataMode dataMode) {
        // Each call reads the block afresh. The total is absent when no matching row has a target
        // type other than stage or skill.
        return read(workItemId, dataMode).getTotal();
    }

    @Override
    public List<IEstimate> getStageEstimates(String workItemId, DataMode dataMode) {
        return read(workItemId, dataMode).getStages();
    }

    @Override
    public IEstimateBlock getCurrentEstimates(String workItemId) {
        return read(workItemId, DataMode.Default);
    }

    @Override
    public IEstimateBlock getOriginalEstimates(String workItemId) {
        return read(workItemId, DataMode.Original);
    }

    @Override
    public Map<String, Map<DataMode, IEstimateBlock>> getRemainingAndOriginalEstimates(Collection<String> workItemIds)
            throws SQLException {
        // For ids a and b where only b has original estimates, the result is {a: {Default}, b:
        // {Default, Original}}. An empty input gives an empty map, and a repeated id is read again
        // and replaces its entry.
        Map<String, Map<DataMode, IEstimateBlock>> estimates = Maps.newHashMap();
        for (String workItemId : workItemIds) {
            Map<DataMode, IEstimateBlock> blocks = Maps.newEnumMap(DataMode.class);
            blocks.put(DataMode.Default, getCurrentEstimates(workItemId));
            // Any SQLException from this check aborts the whole batch.
            if (hasOriginalEstimates(workItemId)) {
                blocks.put(DataMode.Original, getOriginalEstimates(workItemId));
            }
            estimates.put(workItemId, blocks);
        }
        return estimates;
    }

    @Override
    public boolean hasOriginalEstimates(String workItemId) throws SQLException {
        return estimateUpdateSQL.hasOriginalEstimates(workItemId);
    }

    @Override
    public void setTotalEstimate(String workItemId, IEstimate estimate, DataMode dataMode) throws Exception {
        // A total estimate has no target, so the target id passed on is null.
        estimateUpdateSQL.setEstimate(workItemId, "total", null, dataMode, estimate);
    }

    @Override
    public void setStageEstimate(String workItemId, String stageId, IEstimate estimate, DataMode dataMode) throws Exception {
        estimateUpdateSQL.setEstimate(workItemId, "stage", stageId, dataMode, estimate);
    }

    @Override
    public void setSkillEstimate(String workItemId, String skillId, IEstimate estimate, DataMode dataMode) throws Exception {
        estimateUpdateSQL.setEstimate(workItemId, "skill", skillId, dataMode, estimate);
    }

    private IEstimateBlock read(String workItemId, DataMode dataMode) {
        // Optional.get throws when no work item has this id.
        AOWorkItem workItem = AOQueries.get(utilities.getAccessor().getEntityManager(), AOWorkItem.class, workItemId).get();
        // Only Replanning sets the replanning flag, and only Original sets the original flag;
        // Default and any other mode read rows with both flags false.
        return EstimateBlock.read(workItem.getEntityManager(), workItem, dataMode == DataMode.Replanning,
                dataMode == DataMode.Original);
    }
}
