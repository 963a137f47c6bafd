package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.data.DefaultPersonDescription;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.rm.teams.api.person.PersonDescription;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Gson DTO for creating a Person.
 */
public class GsonCreatePersonRequest implements JpoRestEntity {
    @Expose
    private String jiraUserId;

    @Expose
    private String title;

    /**
     * @param jiraUserId jira user id for new person
     * @param title of the new person
     */
    GsonCreatePersonRequest(final String title, final String jiraUserId) {
        // Parameter order is title then jiraUserId, the reverse of the field order and the
        // builder's argument order.
        this.title = title;
        this.jiraUserId = jiraUserId;
    }

    @SuppressWarnings("unused") // used only by Gson
    @Deprecated
    private GsonCreatePersonRequest() {
        /* for Gson */
    }

    PersonDescription toPersonDescription() throws DataValidationException {
        // Both fields may be missing, and null becomes absent. Any rule about which one is
        // required is left to the builder, which may throw DataValidationException.
        return new DefaultPersonDescription.Builder(
            Optional.fromNullable(jiraUserId),
            Optional.fromNullable(title)
        ).build();
    }
}
