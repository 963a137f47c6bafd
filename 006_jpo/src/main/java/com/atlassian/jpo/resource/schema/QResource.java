/*
 * Query schema for the resource table, exposing team id, person id and weekly hours as typed
 * numeric paths whose column names are looked up by ResourceSchema accessor name. It also tells
 * cascading code which column points at a given parent table.
 */
package com.atlassian.jpo.resource.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.ActiveObjectsRelationalPathBase;
import com.atlassian.jpo.common.schema.CascadingQEntity;
import com.atlassian.jpo.common.schema.QEntity;
import com.atlassian.jpo.common.schema.tables.ResourceSchema;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.jpo.team.schema.QTeam;
import com.mysema.query.types.path.NumberPath;

public class QResource extends ActiveObjectsRelationalPathBase<ResourceSchema> implements CascadingQEntity<ResourceSchema> {

    /**
     * Field initializers run after the super constructor returns, so getColumnName already has the
     * schema class and mediator passed to it.
     */
    private final NumberPath<Long> teamId = createNumber(getColumnName("getTeam"), Long.class);

    private final NumberPath<Long> personId = createNumber(getColumnName("getPerson"), Long.class);

    private final NumberPath<Double> weeklyHours = createNumber(getColumnName("getWeeklyHours"), Double.class);

    QResource(ActiveObjectsMediatorFactory mediatorFactory, String alias) throws NoSuchMethodException {
        super(ResourceSchema.class, mediatorFactory, alias);
    }

    public NumberPath<Long> teamId() {
        return teamId;
    }

    public NumberPath<Long> personId() {
        return personId;
    }

    public NumberPath<Double> weeklyHours() {
        return weeklyHours;
    }

    @Override
    public NumberPath<Long> getFkFor(Class<? extends QEntity> entity) {
        if (QTeam.class.equals(entity)) {
            return teamId();
        } else if (QPerson.class.equals(entity)) {
            return personId();
        } else {
            // Only team and person have a foreign key here; any other entity class is a caller
            // error.
            throw new IllegalArgumentException();
        }
    }

}
