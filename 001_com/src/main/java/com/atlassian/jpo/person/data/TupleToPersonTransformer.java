/*
 * Converts a query row from the person table into a Person, reading jira user id, title and avatar
 * URL through the QPerson paths, choosing a builder factory and building.
 */
package com.atlassian.jpo.person.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;
import com.mysema.query.Tuple;

public class TupleToPersonTransformer {
  public static final Person fromTuple(final Tuple tuple, final QPerson qPerson) throws DataValidationException {
    // longValue unboxes the id, so a row with a null id throws NullPointerException here.
    return fromTuple(tuple.get(qPerson.id()).longValue(), tuple, qPerson);
  }

  public static final Person fromTuple(final long id, final Tuple tuple, final QPerson qPerson) throws DataValidationException {
    final String jiraUserId = tuple.get(qPerson.jiraUserId());
    final String title = tuple.get(qPerson.title());
    DefaultPerson.Builder builder;

    // A non-null jira user id wins; otherwise the title factory is used even when title is null,
    // so a row with both null reaches build with both absent.
    if (jiraUserId != null) {
      builder = DefaultPerson.Builder.createForJiraUserId(id, jiraUserId);
    } else {
      builder = DefaultPerson.Builder.createForTitle(id, title);
    }

    // A null avatar column becomes an absent Optional.
    builder.setAvatarUrl(Optional.fromNullable(tuple.get(qPerson.avatarUrl())));
    return builder.build();
  }
}
