/*
 * Carries a create-member call and picks which kind of person-as-resource request to build,
 * depending on whether jiraId is set.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.resource.CreatePersonAsResourceRequest;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Strings;
import com.google.gson.annotations.Expose;

public class CreateMemberRestRequest implements JpoRestEntity
{
    @Expose private long teamId;
    @Expose private String jiraId;
    @Expose private String title;

    CreateMemberRestRequest(final long teamId, final String title, final String jiraId)
    {
        this.teamId = teamId;
        this.title = title;
        this.jiraId = jiraId;
    }

    CreatePersonAsResourceRequest toJpoRequest() throws DataValidationException, IllegalArgumentException
    {
        // A null or empty jiraId yields a virtual person named by title; otherwise the person is
        // created from jiraId, and title is not passed on.
        if(Strings.isNullOrEmpty(jiraId))
        {
            return CreatePersonAsResourceRequest.createVirtual(teamId, title);
        }
        else
        {
            return CreatePersonAsResourceRequest.create(teamId, jiraId);
        }
    }
}
