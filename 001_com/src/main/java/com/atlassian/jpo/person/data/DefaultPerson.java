/*
 * Immutable Person that adds a numeric id to DefaultPersonDescription, created through a
 * self-typed builder hierarchy so chained calls keep the concrete builder type. Each factory sets
 * one of jira user id or title and leaves the other absent, matching the exactly-one check that
 * the description constructor runs during build.
 */
package com.atlassian.jpo.person.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

/**
 * Basic functional implementation of a {@link Person} object
 *
 */
public class DefaultPerson extends DefaultPersonDescription implements Person {
  private final long id;

  protected DefaultPerson(AbstractBuilder builder) throws DataValidationException {
    // The description's validation runs before the id is stored, so an invalid builder throws
    // here.
    super(builder);
    this.id = builder.id;
  }

  @Override
  public long getId() {
    return this.id;
  }

  /**
   * T is the concrete builder type, so setAvatarUrl returns it and build can be chained.
   */
  public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultPersonDescription.AbstractBuilder<T> {
    protected final long id;

    public AbstractBuilder(final long id, Optional<String> jiraUserId, Optional<String> title) {
      super(jiraUserId, title);
      this.id = id;
    }

    @Override
    public DefaultPerson build() throws DataValidationException {
      return new DefaultPerson(this);
    }
  }

  public static class Builder extends AbstractBuilder<Builder> {
    /**
     * Private, so builders are only created through the static factories below.
     */
    private Builder(final long id, final Optional<String> jiraUserId, final Optional<String> title) {
      super(id, jiraUserId, title);
    }

    public static Builder createForTitle(final long id, final String title) {
      // A null title becomes absent, leaving both title and jira user id absent for the
      // exactly-one check in build.
      return new Builder(id, Optional.<String>absent(), Optional.<String>fromNullable(title));
    }

    public static Builder createForJiraUserId(final long id, final String jiraUserId) {
      return new Builder(id, Optional.<String>fromNullable(jiraUserId), Optional.<String>absent());
    }

    public static Builder createForPersonDescription(final long id, final PersonDescription description) {
      // Only jira user id and title are copied; the description's avatar URL is not carried over
      // and must be set with setAvatarUrl.
      return new Builder(id, description.getJiraUserId(), description.getTitle());
    }
  }
}
