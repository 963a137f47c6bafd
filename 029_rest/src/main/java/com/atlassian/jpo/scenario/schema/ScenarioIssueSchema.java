package com.atlassian.jpo.scenario.schema;

import com.atlassian.jpo.common.schema.JpoAoEntity;
import net.java.ao.schema.Table;

/**
 * An issue in a scenario: a host issue (issue id set) or one made in the plan; null columns are unchanged.
 */
@Table("scenario_issue")
public interface ScenarioIssueSchema extends JpoAoEntity
{
    long getScenarioId();

    Long getIssueId();

    String getSummary();

    String getDescription();

    Long getTimeEstimate();

    Double getStoryPoints();

    Long getTeamId();

    String getParentKey();

    Long getVersionId();

    Long getRankIndex();
}
