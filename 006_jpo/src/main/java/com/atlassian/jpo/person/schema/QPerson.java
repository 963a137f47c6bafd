/*
 * QueryDSL table model for the person schema, exposing typed string paths for the title, avatar
 * URL and Jira user id columns. Column names are resolved from PersonSchema getter names through
 * getColumnName, and the id path comes from the base class.
 */
package com.atlassian.jpo.person.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.ActiveObjectsRelationalPathBase;
import com.atlassian.jpo.common.schema.tables.PersonSchema;
import com.mysema.query.types.path.StringPath;

public class QPerson extends ActiveObjectsRelationalPathBase<PersonSchema> {

    private final StringPath title = createString(getColumnName("getTitle"));
    private final StringPath avatarUrl = createString(getColumnName("getAvatarUrl"));
    private final StringPath jiraUserId = createString(getColumnName("getJiraUserId"));

    /**
     * Package-private, so instances are created through QPersonFactory, which wraps the
     * NoSuchMethodException.
     */
    QPerson(ActiveObjectsMediatorFactory mediatorFactory, String alias) throws NoSuchMethodException {
        super(PersonSchema.class, mediatorFactory, alias);
    }

    public StringPath title() {
        return title;
    }

    public StringPath avatarUrl() {
        return avatarUrl;
    }

    public StringPath jiraUserId() {
        return jiraUserId;
    }
}
