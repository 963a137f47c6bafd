/*
 * Holds the four changes a plan makes to a version (title, description, start and end), each as a
 * ScenarioField, and hands them back unchanged. DefaultVersionService reads them through values()
 * to set the matching scenario_version columns on insert or update.
 */
package com.atlassian.jpo.scenario.version.data;

import com.atlassian.jpo.scenario.data.ScenarioField;

public class DefaultScenarioVersionDescription implements ScenarioVersionDescription
{
    /**
     * The constructor takes any of the four as given, null included, and checks nothing.
     */
    private final ScenarioField<String> title;
    private final ScenarioField<String> description;
    private final ScenarioField<Long> start;
    private final ScenarioField<Long> end;

    public DefaultScenarioVersionDescription(final ScenarioField<String> title, final ScenarioField<String> description,
                                             final ScenarioField<Long> start, final ScenarioField<Long> end)
    {
        this.title = title;
        this.description = description;
        this.start = start;
        this.end = end;
    }

    @Override
    public ScenarioField<String> getTitle()
    {
        return title;
    }

    @Override
    public ScenarioField<String> getDescription()
    {
        return description;
    }

    @Override
    public ScenarioField<Long> getStart()
    {
        return start;
    }

    @Override
    public ScenarioField<Long> getEnd()
    {
        return end;
    }
}
