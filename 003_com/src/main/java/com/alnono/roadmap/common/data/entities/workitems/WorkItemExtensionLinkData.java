package com.alnono.roadmap.common.data.entities.workitems;

import com.alnono.roadmap.common.extensions.workitems.EstimateRatioData;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.common.extensions.workitems.StatusData;
import com.alnono.roadmap.common.extensions.workitems.WorkData;

/**
 * What an extension knows about the items linked to work items, by link id.
 */
public interface WorkItemExtensionLinkData {

    StatusData getStatusData(String linkId);

    /**
     * Progress of the linked item including its children.
     */
    ProgressData getFullProgress(String linkId);

    /**
     * Progress of the linked item alone.
     */
    ProgressData getProgress(String linkId);

    WorkData getTimeData(String linkId);

    EstimateRatioData getEstimatedRationData(String linkId);
}
