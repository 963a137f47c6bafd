/*
 * Answers POST requests under /plan/setup/issues by loading issues for the given sources, excluded
 * versions and filter, converting each issue to GsonIssue, and returning the list in a
 * GsonBacklogResponse. Java evaluates arguments left to right, so the request's sources are
 * checked before its excluded versions, and both before IssueService is called.
 */
package com.atlassian.jpo.rest.service.plan.setup.issues;

import com.atlassian.jpo.issue.IssueService;
import com.atlassian.jpo.issue.data.Issue;
import com.atlassian.jpo.rest.service.backlog.GsonBacklogResponse;
import com.atlassian.jpo.rest.service.backlog.GsonIssue;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path ("/plan/setup/issues")
@Component ("com.atlassian.jpo.rest.service.plan.setup.issues.PlanSetupIssuesRestEndpoint")
@Consumes (MediaType.APPLICATION_JSON)
@Produces (MediaType.APPLICATION_JSON)
public class PlanSetupIssuesRestEndpoint
{
    private final IssueService issueService;
    private final DefaultEntityRestResponseCreator responseCreator;

    // Unlike the plan and person endpoints, this class has no constructor that takes a response
    // creator. It always builds a default one.
    @Autowired
    PlanSetupIssuesRestEndpoint(final IssueService issueService)
    {
        this.issueService = issueService;
        responseCreator = new DefaultEntityRestResponseCreator();
    }

    @POST
    public Response getIssues(final GsonPlanSetupIssuesRequest issuesRequest) throws Exception
    {
        List<Issue> issues = issueService.getIssues(issuesRequest.getIssueSources(), issuesRequest.getExcludedVersions(), issuesRequest.getIssueFilter());
        // Iterables.transform is lazy, so copying into a new list applies GsonIssue.to() to every
        // issue once, here, before the response is built.
        List<GsonIssue> retValIssues = Lists.newArrayList(Iterables.transform(issues, GsonIssue.to()));
        return responseCreator.createEntityResponse(Optional.of(new GsonBacklogResponse(retValIssues)));
    }
}
