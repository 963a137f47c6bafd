/*
 * REST body listing issues; the JpoRestEntity marker routes it to the plug-in's Gson provider,
 * which writes the exposed issue list.
 */
package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonBacklogResponse implements JpoRestEntity
{
    @Expose
    private final List<GsonIssue> issues;

    public GsonBacklogResponse(final List<GsonIssue> issues)
    {
        this.issues = issues;
    }
}
