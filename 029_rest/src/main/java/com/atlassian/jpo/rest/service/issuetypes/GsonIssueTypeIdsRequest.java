/*
 * Incoming JSON list of issue type ids, which toEnvironmentRequest converts for the environment
 * service. The ids are not checked when Gson fills the field. They go through
 * Validation.notNullOrEmpty only when the inner wrapper is built, so that check runs at conversion
 * time inside the endpoint call, not during deserialization.
 */
package com.atlassian.jpo.rest.service.issuetypes;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.env.issuetypes.IssueTypeIdsRequest;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

class GsonIssueTypeIdsRequest implements JpoRestEntity
{

    @Expose
    private List<String> ids;

    @Deprecated
    private GsonIssueTypeIdsRequest()
    {
        //json
    }

    public GsonIssueTypeIdsRequest(final List<String> ids)
    {
        this.ids = ids;
    }

    public List<String> getIds()
    {
        return ids;
    }

    public IssueTypeIdsRequest toEnvironmentRequest() throws DataValidationException
    {
        return new DefaultIssueTypeIdsRequest(ids);
    }

    /**
     * Adapter that exposes the checked ids through the IssueTypeIdsRequest interface, with no
     * setter.
     */
    private final class DefaultIssueTypeIdsRequest implements IssueTypeIdsRequest
    {

        private final Iterable<String> ids;

        private DefaultIssueTypeIdsRequest(final Iterable<String> ids) throws DataValidationException
        {
            this.ids = Validation.notNullOrEmpty(ids);
        }

        @Override
        public Iterable<String> getIds()
        {
            return ids;
        }
    }
}
