/*
 * Typed QueryDSL path model of the team table. The title, avatar and shareable columns are found
 * by asking for the column behind each TeamSchema getter, and the resulting paths are exposed for
 * queries; id(), which the persistence code uses, is inherited from the base class. The
 * constructor is package-private, so instances come from QTeamFactory.
 */
package com.atlassian.jpo.team.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.ActiveObjectsRelationalPathBase;
import com.atlassian.jpo.common.schema.tables.TeamSchema;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.StringPath;

public class QTeam extends ActiveObjectsRelationalPathBase<TeamSchema>
{
    private final StringPath title;
    private final StringPath avatarUrl;
    private final BooleanPath shareable;

    QTeam(final ActiveObjectsMediatorFactory mediatorFactory, final String alias) throws NoSuchMethodException
    {
        super(TeamSchema.class, mediatorFactory, alias);

        // Column names are resolved from the getter names as strings, so renaming a TeamSchema
        // getter breaks this lookup; a missing getter surfaces as the declared
        // NoSuchMethodException.
        title = createString(getColumnName("getTitle"));
        avatarUrl = createString(getColumnName("getAvatarUrl"));
        shareable = createBoolean(getColumnName("isShareable"));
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
