package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.issue.filter.IssueFilter;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

/**
 * Text filter of a backlog request; a missing filter or text keeps every issue.
 */
public class GsonIssueFilter implements JpoRestEntity
{
    @Expose
    private String text;

    public static IssueFilter toIssueFilter(@Nullable final GsonIssueFilter filter)
    {
        return new IssueFilter(filter == null ? Optional.<String>absent() : Optional.fromNullable(filter.text));
    }
}
