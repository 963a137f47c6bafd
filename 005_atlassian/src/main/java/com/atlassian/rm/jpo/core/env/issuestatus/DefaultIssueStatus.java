/*
 * Holds one issue status as four strings (id, name, category name and category colour), fixed at
 * construction and read back unchanged through the IssueStatus getters.
 */
package com.atlassian.rm.jpo.core.env.issuestatus;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;

public class DefaultIssueStatus implements IssueStatus
{
    private final String id;
    private final String name;
    private final String categoryName;
    private final String categoryColor;

    /**
     * Each argument passes through Validation.notNull before it is stored, so any caller must
     * handle the declared DataValidationException.
     */
    public DefaultIssueStatus( final String id, final String name, final String categoryName, final String categoryColor ) throws DataValidationException
    {
        this.id = Validation.notNull( id );
        this.name = Validation.notNull( name );
        this.categoryName = Validation.notNull( categoryName );
        this.categoryColor = Validation.notNull( categoryColor );
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getCategoryName()
    {
        return categoryName;
    }

    @Override
    public String getCategoryColor()
    {
        return categoryColor;
    }
}
