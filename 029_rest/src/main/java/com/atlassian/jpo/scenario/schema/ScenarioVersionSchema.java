package com.atlassian.jpo.scenario.schema;

import com.atlassian.jpo.common.schema.JpoAoEntity;
import net.java.ao.schema.Table;

/**
 * A version in a scenario: a host version (version id set) or one made in the plan; null columns are unchanged.
 */
@Table("scenario_version")
public interface ScenarioVersionSchema extends JpoAoEntity
{
    long getScenarioId();

    Long getVersionId();

    Long getProjectId();

    String getTitle();

    String getDescription();

    Long getStartDate();

    Long getEndDate();

    boolean isDeleted();
}
