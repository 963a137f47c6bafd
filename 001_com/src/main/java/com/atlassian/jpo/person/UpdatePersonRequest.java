package com.atlassian.jpo.person;

import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

/**
 * Holds a partial person update: the id picks the person and each Optional marks whether that
 * field should change. Both Optionals are checked by Validation.notNull in the constructor, which
 * declares DataValidationException.
 */
public class UpdatePersonRequest {
  private final long id;
  private final Optional<String> title;
  /**
   * Two levels: outer presence decides whether the avatar is updated, the inner NullableField
   * carries the new value.
   */
  private final Optional<NullableField<String>> avatarUrl;

  public UpdatePersonRequest(final long id, final Optional<String> title, final Optional<NullableField<String>> avatarUrl) throws DataValidationException {
    this.id = id;
    this.title = Validation.notNull(title);
    this.avatarUrl = Validation.notNull(avatarUrl);
  }

  public long getId() {
    return this.id;
  }

  public Optional<String> getTitle() {
    return this.title;
  }

  public Optional<NullableField<String>> getAvatarUrl() {
    return this.avatarUrl;
  }
}
