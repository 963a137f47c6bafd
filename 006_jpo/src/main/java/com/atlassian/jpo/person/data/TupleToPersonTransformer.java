/*
 * Turns a QueryDSL result row into a DefaultPerson, choosing a Jira-backed or a titled person
 * depending on which columns are non-null.
 */
package com.atlassian.jpo.person.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;
import com.mysema.query.Tuple;

public class TupleToPersonTransformer
{
    public static final Person fromTuple(final Tuple tuple, final QPerson persons) throws DataValidationException
    {
        // The id column must be in the tuple and non-null, because it is unboxed into the long
        // parameter.
        return fromTuple(tuple.get(persons.id()), tuple, persons);
    }

    public static final Person fromTuple(final long id, final Tuple tuple, final QPerson persons) throws DataValidationException
    {
        final String jiraUserKey = tuple.get(persons.jiraUserId());
        final String title = tuple.get(persons.title());

        final DefaultPerson.Builder personBuilder;
        // A non-null Jira user id wins: the row's title is ignored even if it is set, and only
        // rows without a user id become titled persons.
        if (jiraUserKey != null)
        {
            personBuilder = DefaultPerson.Builder.createJiraPerson(id, jiraUserKey);
        }
        else
        {
            personBuilder = DefaultPerson.Builder.createVirtualPerson(id, title);
        }

        personBuilder.setAvatarUrl(Optional.fromNullable(tuple.get(persons.avatarUrl())));
        return personBuilder.build();
    }

}
