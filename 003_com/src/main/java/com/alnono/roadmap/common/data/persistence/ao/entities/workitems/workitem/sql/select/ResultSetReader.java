/*
 * Turns a JDBC result set of work item rows into a StructuredQueryDataTree. readResultSet works
 * out the number of hierarchy levels once and then calls parserNextLine for each row.
 * parserNextLine splits the row into consecutive column blocks: work item data for every level,
 * then an estimate block, then an optional replanning block. A map shared across all rows lets the
 * work item reader reuse blocks it has already seen instead of keeping copies.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.sql.select;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

@Immutable
class ResultSetReader {

    private static final Log LOGGER = Log.with(ResultSetReader.class);

    private final WorkItemRowDataReader workItemRowDataReader;

    private final EstimationDataBlockReader estmationRowDataReader;

    private final ReplanningRelationsDataBlockReader replanningRelationsDataBlockReader;

    ResultSetReader() {
        this(new WorkItemRowDataReader(), new EstimationDataBlockReader(), new ReplanningRelationsDataBlockReader());
    }

    ResultSetReader(WorkItemRowDataReader workItemRowDataReader, EstimationDataBlockReader estmationRowDataReader, ReplanningRelationsDataBlockReader replanningRelationsDataBlockReader) {
        this.workItemRowDataReader = workItemRowDataReader;
        this.estmationRowDataReader = estmationRowDataReader;
        this.replanningRelationsDataBlockReader = replanningRelationsDataBlockReader;
    }

    /**
     * Consumes the cursor to its end; an empty result set still produces a tree, built from an
     * empty row list.
     */
    StructuredQueryDataTree readResultSet(ResultSet resultSet, boolean includeReplanning) throws SQLException {
        LOGGER.debug("read result set %s , including replanning: %s", resultSet, includeReplanning);

        // Computed once before the loop, because every row shares the same column layout.
        int levels = ResultSetParsingUtils.calculateLevels(resultSet, includeReplanning);

        List<WorkItemQueryRowData> rowData = Lists.newArrayList();

        //during result parsing take care that we don't keep multiple copies of the same object in memory
        Map<String, WorkItemDataBlock> workItemDataBlocks = Maps.newHashMap();
        while (resultSet.next()) {
            WorkItemQueryRowData row = parserNextLine(resultSet, levels, includeReplanning, workItemDataBlocks);
            rowData.add(row);
        }

        StructuredQueryDataTree queryData = StructuredQueryDataTree.createInstance(rowData);
        LOGGER.debug("read data: %s", queryData);

        return queryData;
    }

    /**
     * Expects the cursor to be on a row already. Offsets follow from the layout: with, say, 10
     * work item columns per level and 3 levels, the estimate block starts at offset 30, and with
     * replanning the replanning block starts right after the estimate columns.
     */
    public WorkItemQueryRowData parserNextLine(ResultSet resultSet, int levels, boolean includeReplanning, Map<String, WorkItemDataBlock> workItemDataBlocks) throws SQLException {
        List<WorkItemDataBlock> workItemData = workItemRowDataReader.readRowData(resultSet, levels, includeReplanning, workItemDataBlocks);
        int estimationOffset = WorkItemTableHelper.getColumnSelectCount(includeReplanning) * levels;
        Optional<EstimationDataBlock> estimationData = estmationRowDataReader.readRowData(resultSet, estimationOffset);

        ReplanningRelationsDataBlock replanningRelationsDataBlock = null;
        // Without replanning the row carries a null replanning block, and a missing estimate also
        // becomes null.
        if (includeReplanning) {
            int replanningOffset = estimationOffset + EstimateTableHelper.getColumnSelectCount();
            replanningRelationsDataBlock = replanningRelationsDataBlockReader.readRowData(resultSet, replanningOffset);
        }
        WorkItemQueryRowData rowData = new WorkItemQueryRowData(workItemData, estimationData.orNull(), replanningRelationsDataBlock);
        return rowData;
    }
}
