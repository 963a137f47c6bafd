/*
 * Base for Querydsl table paths built from Active Objects entity types. A mediator supplies the
 * schema and table name to the RelationalPathBase constructor. Each instance then gets an id
 * column and a primary key mapped from the entity's getID method.
 */
package com.atlassian.jpo.common.schema;

import com.mysema.query.sql.PrimaryKey;
import com.mysema.query.sql.RelationalPathBase;
import com.mysema.query.types.path.NumberPath;

public abstract class ActiveObjectsRelationalPathBase<TAOSchema extends JpoAoEntity>
        extends RelationalPathBase<TAOSchema>
        implements QEntity<TAOSchema>
{
    private final ActiveObjectsMediator mediator;

    private final NumberPath<Long> id;

    private final PrimaryKey<TAOSchema> pk;

    public ActiveObjectsRelationalPathBase(final Class<TAOSchema> aoType, final ActiveObjectsMediatorFactory mediatorFactory, final String alias) throws NoSuchMethodException
    {
        // Delegates to the private constructor, so the mediator is created once and can be used
        // both in the super call and afterwards.
        this(aoType, mediatorFactory.createMediator(aoType), alias);
    }

    private ActiveObjectsRelationalPathBase(final Class<TAOSchema> aoType, final ActiveObjectsMediator mediator, final String alias) throws NoSuchMethodException
    {
        super(aoType, alias, mediator.getSchema(), mediator.getTableName());
        this.mediator = mediator;
        // initialize the id field
        id = createNumber(getColumnName("getID"), Long.class);
        pk = createPrimaryKey(id);
    }

    protected String getColumnName(String methodName) throws NoSuchMethodException
    {
        return mediator.getColumnName(methodName);
    }

    public NumberPath<Long> id()
    {
        return id;
    }
}
