/*
 * Exposes a POST endpoint at /sourcecontext that takes a JSON list of issue sources and returns
 * JSON describing the Jira projects those sources involve. The request is converted to core source
 * descriptions and handed to IssueDataSourceContextService. Each resulting DeepJiraProject is
 * mapped to a GsonDeepProject, and the results are wrapped as a list response. Absent or empty
 * input returns 204 No Content without calling the service.
 */
package com.atlassian.jpo.rest.service.issuesource.context;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.projects.DeepJiraProject;
import com.atlassian.jpo.issuesource.context.IssueDataSourceContextService;
import com.atlassian.jpo.issuesource.data.IssueDataSourceDescription;
import com.atlassian.jpo.issuesource.lucene.QueryTranslationException;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.projects.GsonDeepProject;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provides context information about the jira projects involved in an issue source collections.
 */

@Path ("/sourcecontext")
@Component
@Consumes (MediaType.APPLICATION_JSON)
@Produces (MediaType.APPLICATION_JSON)
public class IssueDataSourceContextRestEndpoint {

    private final DefaultEntityRestResponseCreator responseCreator;
    private final IssueDataSourceContextService issueDataSourceContextService;

    /**
     * Creates the rest endpoint object.
     */
    @Autowired
    IssueDataSourceContextRestEndpoint(final IssueDataSourceContextService issueDataSourceContextService) {
        // The response creator is built here rather than injected, so only the service comes from
        // Spring.
        responseCreator = new DefaultEntityRestResponseCreator();
        this.issueDataSourceContextService = issueDataSourceContextService;
    }

    /**
     * Provides context information about a collection of issue data sources.
     */
    @POST
    public Response getContext(GsonIssueDataSourceContextRequest request) throws DataValidationException, QueryTranslationException, EnvironmentServiceException, IOException {
        // A null request gets 204 No Content rather than an error.
        if (request == null) {
            return Response.noContent().build();
        }

        // A DataValidationException from an invalid source is declared rather than caught, so it
        // propagates out of this method.
        final List<IssueDataSourceDescription> issueDataSources = request.toJpoSources();

        if (issueDataSources.isEmpty()) {
            return Response.noContent().build();
        }

        // The service is reached only with a non-empty list, because both earlier checks return
        // before this line.
        final List<DeepJiraProject> deepJiraProjects = issueDataSourceContextService.getProjectInfosForDataSources(issueDataSources);
        // Iterables.transform is lazy, so Lists.newArrayList forces every GsonDeepProject to be
        // built here, before the list reaches the response creator.
        return responseCreator.createListResponse(new GsonArrayList<GsonDeepProject>(Lists.newArrayList(Iterables.transform(deepJiraProjects, GsonDeepProject.FROM_JIRA_PROJECT))));
    }

}
