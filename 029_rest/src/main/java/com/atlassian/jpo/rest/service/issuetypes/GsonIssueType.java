/*
 * Outgoing JSON view of an environment issue type, copying its id, name and icon URL. The endpoint
 * gets FROM_FUNCTION through from() and applies it across a list of IssueType values. That
 * function only delegates to the single-value from(IssueType).
 */
package com.atlassian.jpo.rest.service.issuetypes;

import com.atlassian.jpo.env.issuetypes.IssueType;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Function;
import com.google.gson.annotations.Expose;

public class GsonIssueType implements JpoRestEntity
{
    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String iconUrl;

    @Deprecated
    private GsonIssueType()
    {
        //json
    }

    public GsonIssueType(final String id, final String name, final String iconUrl)
    {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }


    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public static GsonIssueType from(final IssueType issueType)
    {
        return new GsonIssueType(issueType.getId(), issueType.getName(), issueType.getIconUrl());
    }

    public static Function<IssueType, GsonIssueType> FROM_FUNCTION = new Function<IssueType, GsonIssueType>()
    {
        @Override
        public GsonIssueType apply(final IssueType issueType)
        {
            return from(issueType);
        }
    };

    /**
     * Returns the shared field instead of creating a new function, so repeated calls hand back the
     * same object.
     */
    public static Function<IssueType, GsonIssueType> from()
    {
        return FROM_FUNCTION;
    }
}
