/*
 * Immutable PersonDescription holding an optional jira user id, title and avatar URL. The
 * constructor copies the builder's three Optionals after a notNull check on each, requires exactly
 * one of title and jira user id to be present, and limits a present title to 255 characters;
 * checks report through DataValidationException.
 */
package com.atlassian.jpo.person.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;

public class DefaultPersonDescription implements PersonDescription {
  private final Optional<String> jiraUserId;
  private final Optional<String> title;
  private final Optional<String> avatarUrl;

  protected DefaultPersonDescription(AbstractBuilder builder) throws DataValidationException {
    this.title = Validation.notNull(builder.title);
    this.jiraUserId = Validation.notNull(builder.jiraUserId);
    this.avatarUrl = Validation.notNull(builder.avatarUrl);

    // Runs on the builder's fields, which are the same objects just stored, after each passed the
    // notNull check.
    Validation.Optionals.exactlyOneElementPresent(builder.title, builder.jiraUserId);

    if (this.title.isPresent()) {
      // The cast is needed because the constructor takes the raw AbstractBuilder type, so get on
      // its title returns Object.
      Validation.Strings.notLongerThan((String) builder.title.get(), 255L);
    }
  }

  @Override
  public Optional<String> getTitle() {
    return this.title;
  }

  @Override
  public Optional<String> getAvatarUrl() {
    return this.avatarUrl;
  }

  @Override
  public Optional<String> getJiraUserId() {
    return this.jiraUserId;
  }

  public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> {
    protected final Optional<String> title;
    protected final Optional<String> jiraUserId;
    /**
     * Defaults to absent so a builder that never calls setAvatarUrl still has a non-null avatar
     * for the notNull check.
     */
    protected Optional<String> avatarUrl = Optional.absent();


    public AbstractBuilder(Optional<String> jiraUserId, Optional<String> title) {
      this.jiraUserId = jiraUserId;
      this.title = title;
    }

    protected T thiz() {
      // The unchecked cast holds only when T is the subclass itself, as in Builder extends
      // AbstractBuilder<Builder>.
      return (T) this;
    }

    public T setAvatarUrl(Optional<String> avatarUrl) {
      this.avatarUrl = avatarUrl;
      return thiz();
    }

    public DefaultPersonDescription build() throws DataValidationException {
      return new DefaultPersonDescription(this);
    }
  }

  public static class Builder extends AbstractBuilder<Builder> {

    /**
     * Unlike the factories, accepts any pair of Optionals, leaving the exactly-one rule to the
     * constructor's check.
     */
    public Builder(final Optional<String> jiraUserId, final Optional<String> title) {
      super(jiraUserId, title);
    }

    public static Builder createForJiraUserId(final String jiraUserId) {
      return new Builder(Optional.fromNullable(jiraUserId), Optional.<String>absent());
    }

    public static Builder createForTitle(final String title) {
      return new Builder(Optional.<String>absent(), Optional.<String>fromNullable(title));
    }
  }
}
