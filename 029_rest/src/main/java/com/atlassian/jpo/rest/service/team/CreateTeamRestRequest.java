/*
 * Holds a new team's title and shareable flag from a request body and passes both unchanged to
 * CreateTeamRequest.create, which may reject them with DataValidationException.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.team.CreateTeamRequest;
import com.google.gson.annotations.Expose;

public class CreateTeamRestRequest implements JpoRestEntity
{
    @Expose private String title;
    @Expose private boolean shareable;

    CreateTeamRestRequest(final String title, final boolean shareable)
    {
        this.title = title;
        this.shareable = shareable;
    }

    CreateTeamRequest toJpoRequest() throws DataValidationException
    {
        return CreateTeamRequest.create(title, shareable);
    }
}
