package com.atlassian.jpo.project;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.projects.JiraProject;
import com.atlassian.jpo.project.data.DeepProject;
import com.google.common.base.Optional;

import java.util.List;

public interface ProjectService
{
    List<JiraProject> findProjects(String query) throws EnvironmentServiceException;

    /**
     * The projects' host versions, with the plan's changes and versions when a plan is given.
     */
    List<DeepProject> getDeepProjectsById(List<Long> ids, Optional<Long> planId) throws EnvironmentServiceException, PersistenceException;
}
