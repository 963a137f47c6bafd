package com.atlassian.jpo.issue.filter;

import com.google.common.base.Optional;

/**
 * Keeps the issues whose summary contains the text, ignoring case; all issues without text.
 */
public class IssueFilter
{
    private final Optional<String> text;

    public IssueFilter(final Optional<String> text)
    {
        this.text = text;
    }

    public boolean accepts(final String summary)
    {
        return !text.isPresent() || summary != null && summary.toLowerCase().contains(text.get().toLowerCase());
    }
}
