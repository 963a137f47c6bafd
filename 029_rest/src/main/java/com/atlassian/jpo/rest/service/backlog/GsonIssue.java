/*
 * Copies the fields of an Issue that a plan setup answer needs into exposed fields for Gson. The
 * constructor is private, so callers get instances only through the shared function returned by
 * to(), which suits Guava list transforms.
 */
package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.issue.data.Issue;
import com.google.common.base.Function;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * REST form of an issue listed for plan setup.
 */
public class GsonIssue
{
    /**
     * Keeps no state, so a single instance serves every caller.
     */
    private static final Function<Issue, GsonIssue> TO = new Function<Issue, GsonIssue>()
    {
        @Override
        public GsonIssue apply(final Issue issue)
        {
            return new GsonIssue(issue);
        }
    };

    @Expose
    private final long id;
    @Expose
    private final String key;
    @Expose
    private final String summary;
    @Expose
    private final String type;
    @Expose
    private final long project;
    @Expose
    private final List<Long> fixVersions;

    private GsonIssue(final Issue issue)
    {
        this.id = issue.getId();
        this.key = issue.getKey();
        this.summary = issue.getSummary();
        // Holds the issue type's id, not its name.
        this.type = issue.getIssueTypeId();
        this.project = issue.getProjectId();
        this.fixVersions = issue.getFixVersions();
    }

    /**
     * Returns the same function instance on every call.
     */
    public static Function<Issue, GsonIssue> to()
    {
        return TO;
    }
}
