/*
 * Serves POST /issuetypes. It reads a list of issue type ids, converts it to an environment
 * request, asks EnvironmentIssueTypeService for the matching types, and returns them as a JSON
 * list with status 200. A not-found error from the environment layer is rethrown as the REST
 * EntityNotFoundException. A DataValidationException from the conversion passes through unchanged.
 */
package com.atlassian.jpo.rest.service.issuetypes;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.env.EnvironmentEntityNotFoundException;
import com.atlassian.jpo.env.issuetypes.EnvironmentIssueTypeService;
import com.atlassian.jpo.env.issuetypes.IssueType;
import com.atlassian.jpo.env.issuetypes.IssueTypeIdsRequest;
import com.atlassian.jpo.rest.provider.exceptions.EntityNotFoundException;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.common.GsonLists;
import com.google.common.collect.Iterables;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path ("/issuetypes")
@Component ("com.atlassian.jpo.rest.service.issuetypes.IssueTypesRestEndPoint")
@Consumes ({MediaType.APPLICATION_JSON})
@Produces ({MediaType.APPLICATION_JSON})
public class IssueTypesRestEndPoint
{
    private final EnvironmentIssueTypeService environmentIssueTypeService;

    @Autowired
    public IssueTypesRestEndPoint(final EnvironmentIssueTypeService environmentIssueTypeService)
    {
        this.environmentIssueTypeService = environmentIssueTypeService;
    }

    @POST
    public Response get(final GsonIssueTypeIdsRequest issueTypesRequest) throws EntityNotFoundException, DataValidationException
    {
        try
        {
            // The id list is checked during this conversion, so a bad body stops here before the
            // service is called.
            final IssueTypeIdsRequest environmentRequest = issueTypesRequest.toEnvironmentRequest();

            final List<IssueType> issueTypes = environmentIssueTypeService.getIssueTypes(environmentRequest);

            // Iterables.transform is lazy, so GsonIssueType.from runs for each type only as the
            // view is iterated while the list is built.
            final GsonArrayList<GsonIssueType> gsonIssueTypes = GsonLists.newArrayList(Iterables.transform(issueTypes, GsonIssueType.from()));

            return Response.ok(gsonIssueTypes).build();
        }
        catch (EnvironmentEntityNotFoundException entityNotFoundException)
        {
            // Passes the environment exception into the REST exception's constructor, so the
            // original error travels with it.
            throw new EntityNotFoundException(entityNotFoundException);
        }
    }
}
