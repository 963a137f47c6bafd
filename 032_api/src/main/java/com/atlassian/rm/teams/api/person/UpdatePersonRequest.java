/*
 * Describes an update to one person, naming them by id and carrying an optional title and an
 * avatar URL. The avatar URL is wrapped in both Optional and NullableField.
 */
package com.atlassian.rm.teams.api.person;

import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import static com.atlassian.jpo.common.validation.Validation.notNull;

public class UpdatePersonRequest {

    private final long id;

    private final Optional<String> title;

    private final Optional<NullableField<String>> avatarUrl;

    public UpdatePersonRequest(long id, Optional<String> title, Optional<NullableField<String>> avatarUrl) throws DataValidationException {
        // The id is stored without any check, while both Optional fields go through notNull.
        this.id = id;
        this.title = notNull(title);
        this.avatarUrl = notNull(avatarUrl);
    }

    public long getId() {
        return id;
    }

    public Optional<String> getTitle() {
        return title;
    }

    public Optional<NullableField<String>> getAvatarUrl() {
        return avatarUrl;
    }
}
