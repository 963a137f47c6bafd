package com.alnono.roadmap.common.extensions.workitems;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.extensions.workitems.search.VersionData;

import java.util.List;

/**
 * A host issue as found by a search.
 */
public interface IIssueData {

    String getKey();

    String getTitle();

    String getDescription();

    Long getProjectId();

    /**
     * The original time estimate in seconds; null when there is none.
     */
    Long getEstimate();

    Double getStoryPoints();

    Long getIssueTypeId();

    String getIssueTypeName();

    String getIssueTypeIconURL();

    Optional<String> getEpicLink();

    StatusData getStatusData();

    List<VersionData> getFixVersions();
}
