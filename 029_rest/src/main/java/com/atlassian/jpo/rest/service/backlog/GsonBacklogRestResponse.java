/*
 * Carries the work items returned as a backlog REST response, exposing the issues field to Gson
 * serialization.
 */
package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonBacklogRestResponse implements JpoRestEntity
{
    @Expose
    private final List<GsonWorkItem> issues;

    public GsonBacklogRestResponse(List<GsonWorkItem> issues)
    {
        this.issues = issues;
    }

    /**
     * Starts with an empty ArrayList, so callers can add items through the list that getIssues
     * returns.
     */
    public GsonBacklogRestResponse()
    {
        this(Lists.<GsonWorkItem>newArrayList());
    }

    public List<GsonWorkItem> getIssues()
    {
        return issues;
    }

}
