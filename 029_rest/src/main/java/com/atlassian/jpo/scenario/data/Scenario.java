package com.atlassian.jpo.scenario.data;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

/**
 * The changes of a plan: its issues in rank order and its versions, each a row of the stored
 * columns with its item key.
 */
public class Scenario implements JpoRestEntity
{
    @Expose
    private final long id;
    @Expose
    private final long planId;
    @Expose
    private final List<Map<String, Object>> issues;
    @Expose
    private final List<Map<String, Object>> versions;

    public Scenario(final long id, final long planId, final List<Map<String, Object>> issues, final List<Map<String, Object>> versions)
    {
        this.id = id;
        this.planId = planId;
        this.issues = issues;
        this.versions = versions;
    }

    public List<Map<String, Object>> getIssues()
    {
        return issues;
    }
}
