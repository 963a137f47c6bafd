package com.atlassian.jpo.scenario.version.data;

import com.atlassian.jpo.scenario.data.ScenarioField;

/**
 * The changes a plan makes to a version.
 */
public interface ScenarioVersionDescription
{
    ScenarioField<String> getTitle();

    ScenarioField<String> getDescription();

    ScenarioField<Long> getStart();

    ScenarioField<Long> getEnd();
}
