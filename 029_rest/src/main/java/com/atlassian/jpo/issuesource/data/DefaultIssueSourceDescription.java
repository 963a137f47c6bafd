/*
 * Issue source value and type as a REST body; the JpoRestEntity marker routes it to the plug-in's
 * Gson provider, and DefaultIssueSource adds its exposed id.
 */
package com.atlassian.jpo.issuesource.data;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

public class DefaultIssueSourceDescription implements IssueSourceDescription, JpoRestEntity
{
    @Expose
    private final String value;
    @Expose
    private final IssueSourceType type;

    public DefaultIssueSourceDescription(final String value, final IssueSourceType type)
    {
        this.value = value;
        this.type = type;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public IssueSourceType getType()
    {
        return type;
    }
}
