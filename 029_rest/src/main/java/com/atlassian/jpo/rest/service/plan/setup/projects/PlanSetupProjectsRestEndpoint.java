/*
 * Handles POST on /plan/setup/projects. The JSON body is bound to a request entity, which checks
 * the sources and converts them into issue source descriptions. The issue source context service
 * turns these into projects with their versions. Each project is then mapped to a Gson entity, and
 * the list is returned as JSON. The endpoint holds only the injected service and its own response
 * creator, so calls share no mutable state.
 */
package com.atlassian.jpo.rest.service.plan.setup.projects;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.issuesource.context.IssueSourceContextService;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.issuesource.lucene.IssueSourceTranslationException;
import com.atlassian.jpo.project.data.DeepProject;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.common.GsonLists;
import com.atlassian.jpo.rest.service.projects.GsonDeepProject;
import com.atlassian.jpo.scenario.common.ScenarioItemKeyTransformationException;
import com.google.common.collect.Iterables;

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
 * REST endpoint for obtaining projects from a query.
 *
 * <h2>/plan/setup/projects/</h2>
 *
 * <p>
 * POST -  Given issue sources, finds and returns the projects and their versions.
 * </p>
 */
@Path("/plan/setup/projects")
@Component("com.atlassian.jpo.rest.service.plan.setup.projects.PlanSetupProjectsRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class PlanSetupProjectsRestEndpoint
{
    /**
     * This is built per instance rather than injected, so every response from this endpoint goes
     * through the default list format.
     */
    private final DefaultEntityRestResponseCreator responseCreator = new DefaultEntityRestResponseCreator();

    private final IssueSourceContextService issueSourceContextService;

    @Autowired
    PlanSetupProjectsRestEndpoint(final IssueSourceContextService issueSourceContextService)
    {
        this.issueSourceContextService = issueSourceContextService;
    }

    @POST
    public Response getProjects(final GsonPlanSetupProjectsRequest planSetupProjectsRequest) throws
            DataValidationException,
            IssueSourceTranslationException, EnvironmentServiceException, IOException, PersistenceException,
            ScenarioItemKeyTransformationException
    {
        // Validation failures surface here, before the context service is asked for anything.
        final List<IssueSourceDescription> issueSources = planSetupProjectsRequest.getIssueSources();
        // Each returned DeepProject already carries its versions, which GsonDeepProject reads
        // below.
        final List<DeepProject> deepProjects = issueSourceContextService.getProjectInfosForIssueSources(issueSources);

        // Iterables.transform only gives a lazy view. Copying it into a list runs the conversion
        // once per project, keeping the service's order, before serialization.
        final GsonArrayList<GsonDeepProject> projects = GsonLists.newArrayList(
                Iterables.transform(deepProjects, GsonDeepProject.TRANSFORMATION)
        );

        return responseCreator.createListResponse(projects);
    }
}
