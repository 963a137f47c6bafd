/*
 * Exposes issue sources over JSON at /sources, with handlers to create, fetch one by id, fetch
 * many by an id list, and delete. Each handler turns its input into a service request, calls
 * IssueSourceService, and hands the result to the response creator. The bulk fetch differs: it
 * maps each IssueSource to GsonIssueSource itself and builds the 200 response directly. Service
 * exceptions are not caught here and leave through the throws clauses.
 */
package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.issuesource.IssueSourceService;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.google.common.collect.Lists;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path ("/sources")
@Component ("com.atlassian.jpo.rest.service.issuesource.IssueSourceRestEndpoint")
@Consumes ({MediaType.APPLICATION_JSON})
@Produces ({MediaType.APPLICATION_JSON})
public class IssueSourceRestEndpoint
{

    private final IssueSourceService service;

    private final EntityRestResponseCreator responseCreator;

    // Spring uses this constructor, which creates a new DefaultEntityRestResponseCreator; only the
    // package-private constructor lets a caller supply a different creator.
    @Autowired
    public IssueSourceRestEndpoint(final IssueSourceService planService)
    {
        this(planService, new DefaultEntityRestResponseCreator());
    }

    IssueSourceRestEndpoint(final IssueSourceService planService, final DefaultEntityRestResponseCreator responseCreator)
    {
        this.service = planService;
        this.responseCreator = responseCreator;
    }

    @POST
    public Response post(final CreateIssueSourceRestRequest request) throws Exception
    {
        // toJpoCreateRequest converts the body before the service is called, so a
        // DataValidationException from that conversion stops the call before service.create runs.
        return responseCreator.createResponse(service.create(request.toJpoCreateRequest()));
    }

    @GET
    public Response get(@QueryParam ("id") final Long id) throws Exception
    {
        return responseCreator.createEntityResponse(service.tryGet(EntityRequest.create(id)));
    }

    @POST
    @Path ("/getsources")
    public Response getIssueSources(final GsonIssueSourcesRequest request) throws Exception
    {
        final List<IssueSource> issueSources = service.tryGetForIds(request.getSourceIds());

        // Lists.transform returns a lazy view that applies TO_GSON_ISSUE_SOURCE when an element is
        // read, and the result keeps the order of the list the service returned.
        GsonArrayList<GsonIssueSource> gsonIssueSources = new GsonArrayList<GsonIssueSource>(Lists.transform(issueSources, GsonIssueSource.TO_GSON_ISSUE_SOURCE));

        return Response.ok(gsonIssueSources).build();
    }

    @DELETE
    public Response delete(final Long id) throws Exception
    {
        return responseCreator.createBooleanResponse(service.delete(EntityRequest.create(id)));
    }
}
