/*
 * Describes the team table as a QueryDSL relational path with typed title, avatar URL and
 * shareable columns that other queries refer to. Instances come only through the package-private
 * constructor, which QTeamFactory calls once per alias.
 */
package com.atlassian.jpo.team.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.ActiveObjectsRelationalPathBase;
import com.atlassian.jpo.common.schema.tables.TeamSchema;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.StringPath;

public class QTeam extends ActiveObjectsRelationalPathBase<TeamSchema>
{
    /**
     * Field initializers run after the superclass constructor, so each column name is resolved
     * against the TeamSchema class already passed to super.
     */
    private final StringPath title = createString(getColumnName("getTitle"));
    private final StringPath avatarUrl = createString(getColumnName("getAvatarUrl"));
    private final BooleanPath shareable = createBoolean(getColumnName("isShareable"));

    QTeam(final ActiveObjectsMediatorFactory mediatorFactory, String alias) throws NoSuchMethodException
    {
        super(com.atlassian.jpo.common.schema.tables.TeamSchema.class, mediatorFactory, alias);
    }

    public StringPath title()
    {
        return title;
    }

    public StringPath avatarUrl()
    {
        return avatarUrl;
    }

    public BooleanPath shareable()
    {
        return shareable;
    }
}
