// Stand-in for the host permission scheme entry.
package com.atlassian.jira.scheme;

public class SchemeEntity
{
    private final String type;
    private final String parameter;
    private final Object entityTypeId;

    public SchemeEntity(final String type, final String parameter, final Object entityTypeId)
    {
        this.type = type;
        this.parameter = parameter;
        this.entityTypeId = entityTypeId;
    }

    public String getType()
    {
        return type;
    }

    public String getParameter()
    {
        return parameter;
    }

    public Object getEntityTypeId()
    {
        return entityTypeId;
    }
}
