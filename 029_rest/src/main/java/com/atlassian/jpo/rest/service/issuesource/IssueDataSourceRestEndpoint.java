package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.issuesource.IssueDataSourceService;
import com.atlassian.jpo.issuesource.data.IssueDataSource;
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

/**
 * The webservice API class for Issue Data Source REST endpoints.
 */
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@Path ("/sources")
@Component("com.atlassian.jpo.rest.service.issuesource.IssueDataSourceRestEndpoint")
public class IssueDataSourceRestEndpoint
{
    private final IssueDataSourceService service;
    private final EntityRestResponseCreator responseCreator;

    /**
     * @param planService the Jpo issue source service
     */
    @Autowired
    public IssueDataSourceRestEndpoint(final IssueDataSourceService planService)
    {
        // The package-private constructor lets a different response creator be passed in; this one
        // always uses the default.
        this(planService, new DefaultEntityRestResponseCreator());
    }

    IssueDataSourceRestEndpoint(final IssueDataSourceService planService, final DefaultEntityRestResponseCreator responseCreator)
    {
        this.service = planService;
        this.responseCreator = responseCreator;
    }

    /**
     * Create issue data source
     *
     * @param request issue data source creation REST request data
     *
     * @return the response for the REST call
     *
     * @throws Exception iff the issue data source could not be created
     */
    @POST
    public Response post(final CreateIssueDataSourceRestRequest request) throws Exception
    {
        // Conversion errors from toJpoCreateRequest are thrown before the service is called, so
        // nothing is created.
        return responseCreator.createResponse(service.create(request.toJpoCreateRequest()));
    }

    /**
     * Get an issue data source
     *
     * @param id the ID of the issue data source to get
     *
     * @return the response for the REST call
     *
     * @throws Exception iff the issue data source could not be fetched
     */
    @GET
    public Response get(@QueryParam("id") final Long id) throws Exception
    {
        // The id parameter is bound from the URL query, not the request body.
        return responseCreator.createEntityResponse(service.tryGet(EntityRequest.create(id)));
    }

    /**
     * Get multiple issue sources.
     *
     * @param request the  REST request data
     *
     * @return the response for the REST call
     *
     * @throws Exception iff the issue sources could not be fetched
     */
    @POST
    @Path ("/getsources")
    public Response getIssueSources(final GsonIssueSourcesRequest request) throws Exception
    {
        // Unlike the other methods, this one builds its response itself rather than through
        // responseCreator.
        List<IssueDataSource> issueDataSources = service.tryGetForIds(request.getSourceIds());
        // Lists.transform returns a view, so each source is converted when GsonArrayList reads it.
        GsonArrayList<GsonIssueDataSource> gsonIssueDataSources = new GsonArrayList<GsonIssueDataSource>(Lists.transform(issueDataSources, GsonIssueDataSource.TO_GSON_ISSUE_SOURCE));
        return Response.ok(gsonIssueDataSources).build();
    }

    /**
     * Delete an issue data source
     *
     * @param id the ID of the issue data source to delete
     *
     * @return the response for the REST call
     *
     * @throws Exception iff the issue data source could not be deleted
     */
    @DELETE
    public Response delete(final Long id) throws Exception
    {
        // The id is bound from the request body; the service's boolean result is what
        // is returned.
        return responseCreator.createBooleanResponse(service.delete(EntityRequest.create(id)));
    }
}
