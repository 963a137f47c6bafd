// Stand-in for a host scheme (e.g. a permission scheme) with its entities.
package com.atlassian.jira.scheme;

import java.util.ArrayList;
import java.util.List;

public class Scheme
{
    private final Long id;
    private final String type;
    private final String name;
    private final String description;
    private final List<SchemeEntity> entities;

    public Scheme(final Long id, final String type, final String name, final String description, final List<SchemeEntity> entities)
    {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.entities = new ArrayList<SchemeEntity>(entities);
    }

    public Long getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public List<SchemeEntity> getEntities()
    {
        return entities;
    }
}
