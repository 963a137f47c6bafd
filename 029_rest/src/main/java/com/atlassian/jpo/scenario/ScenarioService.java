/*
 * Defines the operations on a plan's scenario: reading, deleting and creating it, and adding,
 * updating and deleting its issue rows. Requests carry the plan id, and issue items are named by
 * item keys.
 */
package com.atlassian.jpo.scenario;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.scenario.data.Scenario;
import com.atlassian.jpo.scenario.issue.AddIssueScenarioRequest;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchDeleteRequest;
import com.atlassian.jpo.scenario.issue.IssueScenarioBatchUpdateRequest;
import com.google.common.base.Optional;

/**
 * The scenario of a plan, found by the plan id.
 */
public interface ScenarioService
{
    /**
     * Absent when the plan has no scenario yet.
     */
    Optional<Scenario> getScenarioForPlan(EntityRequest planRequest) throws PersistenceException;

    /**
     * True when a scenario was found and removed along with its issue and version rows.
     */
    boolean deleteScenarioForPlan(EntityRequest planRequest) throws PersistenceException;

    /**
     * The id of the plan's scenario; an existing one is kept.
     */
    long createScenario(CreateScenarioRequest request) throws PersistenceException, DataValidationException;

    /**
     * Returns the id of the new issue row.
     */
    long addIssueScenario(AddIssueScenarioRequest request) throws PersistenceException, DataValidationException;

    void updateIssueScenarios(IssueScenarioBatchUpdateRequest request) throws PersistenceException, DataValidationException;

    void deleteIssueScenarios(IssueScenarioBatchDeleteRequest request) throws PersistenceException, DataValidationException;
}
