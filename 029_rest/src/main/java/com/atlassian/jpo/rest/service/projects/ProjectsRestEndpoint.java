/*
 * Serves the /projects REST resource, backed by the injected ProjectService. GET find searches
 * host projects by name and returns flat project entities. POST list loads the projects with the
 * given ids, optionally in the context of a plan, and returns them with their versions. Both calls
 * copy the service result into a Gson list before building an ok response, and both keep the
 * service's order.
 */
package com.atlassian.jpo.rest.service.projects;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.projects.JiraProject;
import com.atlassian.jpo.project.ProjectService;
import com.atlassian.jpo.project.data.DeepProject;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.rest.service.common.GsonLists;
import com.atlassian.jpo.scenario.common.ScenarioItemKeyTransformationException;
import com.google.common.collect.Iterables;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path ("/projects")
@Component("com.atlassian.jpo.rest.service.projects.ProjectsRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public final class ProjectsRestEndpoint
{
    private final ProjectService projectService;

    @Autowired
    public ProjectsRestEndpoint(final ProjectService projectService)
    {
        this.projectService = projectService;
    }

    @GET
    @Path("find")
    public Response find(@QueryParam("name") final String queryString) throws EnvironmentServiceException
    {
        final List<JiraProject> projects = projectService.findProjects(queryString);
        // The lazy transform is copied here, so each project is converted exactly once.
        final GsonArrayList<GsonProject> projectMap =
                GsonLists.newArrayList(
                        Iterables.transform(projects, GsonProject.TRANSFORMATION));
        // Response.ok is used directly, unlike the plan setup endpoint, so the body is the bare
        // list.
        return Response.ok(projectMap).build();
    }

    @POST
    @Path("list")
    public Response getProjectsForIds(final GsonGetProjectsForIdsRestRequest request)
            throws EnvironmentServiceException, PersistenceException, DataValidationException, ScenarioItemKeyTransformationException
    {
        // An absent plan id is passed as Optional.absent(), leaving the service to load projects
        // without plan context.
        final List<DeepProject> jiraProjects = projectService.getDeepProjectsById(request.getIds(), request.getPlanId());
        final GsonArrayList<GsonDeepProject> projectsList =
                GsonLists.newArrayList(
                        Iterables.transform(jiraProjects, GsonDeepProject.TRANSFORMATION));
        return Response.ok(projectsList).build();
    }

}
