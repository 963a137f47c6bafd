/*
 * Test helper that creates issues, subtasks and stories in a given Jira project and moves issues
 * to a done state through their workflow. The creation overloads fill in defaults (an estimate of
 * 10, a no-op callback, an issue type resolved by name from the project) and funnel into two
 * builders. These set skip-screen-check, project, type, summary, estimate, reporter and assignee,
 * let the caller's callback adjust the parameters, then validate and create through the issue
 * service bridge. An invalid validation result is logged and turned into an
 * IllegalArgumentException before creation. Stories take their issue type from the types tied to
 * the Agile story points field.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridge;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridge;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.opensymphony.workflow.loader.ActionDescriptor;

import java.util.List;

public class JiraIssueUtils implements IssueUtils {
    private static final Log LOGGER = Log.with(JiraIssueUtils.class);
    /**
     * No-op callback used by the overloads that take none, so every creation still passes through
     * the same callback step.
     */
    private static final IssueInputCallback EMPTY_CALLBACK = new IssueInputCallback() {
        @Override
        public void apply(IssueInputParameters inputParameters) {
        }
    };
    /**
     * Default used for both the original and the remaining estimate when the caller gives none.
     */
    private static final long DEFAULT_ESTIMATE = 10L;
    /**
     * First choice when closing an issue: a workflow action named exactly "Done".
     */
    private static final Predicate<ActionDescriptor> CLOSE_ISSUE_PREDICATE_1 = new Predicate<ActionDescriptor>() {
        @Override
        public boolean apply(ActionDescriptor actionDescriptor) {
            return "Done".equals(actionDescriptor.getName());
        }
    };
    /**
     * Fallback tried only when no "Done" action exists; both the name and the view must match.
     */
    private static final Predicate<ActionDescriptor> CLOSE_ISSUE_PREDICATE_2 = new Predicate<ActionDescriptor>() {
        @Override
        public boolean apply(ActionDescriptor actionDescriptor) {
            return "Resolve Issue".equals(actionDescriptor.getName()) && "resolveissue".equals(actionDescriptor.getView());
        }
    };
    /**
     * Used only to create fresh IssueInputParameters for creation; validation and creation go
     * through the bridge proxy instead.
     */
    private final IssueService issueService;
    private final WorkflowManager workflowManager;
    /**
     * Each proxy is resolved with get() at the point of use, not once in the constructor.
     */
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;
    private final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy;

    public JiraIssueUtils(IssueService issueService,
                          WorkflowManager workflowManager,
                          IssueServiceBridgeProxy issueServiceBridgeProxy,
                          AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
                          CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy) {
        this.issueService = issueService;
        this.workflowManager = workflowManager;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
        this.customFieldHelperBridgeProxy = customFieldHelperBridgeProxy;
    }

    /**
     * Unwraps the IssueResult without checking whether the lookup was valid; the lookup runs as
     * the given user.
     */
    public Issue getIssue(ApplicationUser user, long issueId) {
        return issueServiceBridgeProxy.get().getIssue(user, issueId).getIssue();
    }

    /**
     * Overload chain: this one passes the default estimate of 10, the next adds the no-op
     * callback, the next resolves the issue type to its id in the project, and the String-id
     * version does the work.
     */
    public Issue createIssue(Project project, ApplicationUser reporter, IssueType issueType) {
        return createIssue(project, reporter, issueType, DEFAULT_ESTIMATE);
    }

    public Issue createIssue(Project project, ApplicationUser reporter, IssueType issueType,
                             long estimate) {
        return createIssue(project, reporter, issueType, estimate, EMPTY_CALLBACK);
    }

    public Issue createIssue(Project project, ApplicationUser reporter, IssueType issueType,
                             long estimate, IssueInputCallback inputCallback) {
        // getIssueType throws IllegalArgumentException here if the project has no issue type with
        // that name, before any parameters are built.
        return createIssue(project, reporter, getIssueType(project, issueType).getId(), estimate, inputCallback);
    }

    public Issue createIssue(Project project, ApplicationUser reporter, String issueTypeId,
                             long estimate, IssueInputCallback inputCallback) {
        IssueInputParameters issueInputParameters = issueService.newIssueInputParameters();
        // Skipping the screen check lets fields such as the estimate be set even when they are not
        // on the project's create screen.
        issueInputParameters.setSkipScreenCheck(true);
        issueInputParameters.setProjectId(project.getId());
        issueInputParameters.setIssueTypeId(issueTypeId);
        issueInputParameters.setSummary("Test Issue");
        issueInputParameters.setOriginalAndRemainingEstimate(estimate, estimate);
        // The reporter's username serves as both reporter and assignee, and the same user runs
        // validation and creation.
        issueInputParameters.setReporterId(reporter.getName());
        issueInputParameters.setAssigneeId(reporter.getName());
        // The callback runs after all defaults are set, so it can override any of them, for
        // example replace the summary or add custom field values.
        inputCallback.apply(issueInputParameters);
        IssueService.CreateValidationResult createValidationResult = issueServiceBridgeProxy.get().validateCreate(reporter, issueInputParameters);
        // Validation errors are logged and stop the creation.
        logValidationResultIfInvalid(createValidationResult);
        // Reached only when validation passed, since an invalid result throws above.
        IssueService.IssueResult creationResult = issueServiceBridgeProxy.get().create(reporter, createValidationResult);
        return creationResult.getIssue();
    }

    /**
     * Subtasks default to the SUBTASK type with a zero estimate and an inline no-op callback.
     */
    public Issue createSubtask(Project project, ApplicationUser reporter, long parentId) {
        return createSubtask(project, reporter, IssueType.SUBTASK, 0L, parentId, new IssueInputCallback() {
            @Override
            public void apply(IssueInputParameters inputParameters) {
                // do nothing
            }
        });
    }

    public Issue createSubtask(Project project, ApplicationUser reporter, IssueType issueType,
                               long estimate, Long parentId, IssueInputCallback inputCallback) {
        return createSubtask(project, reporter, getIssueType(project, issueType).getId(), estimate, parentId, inputCallback);
    }

    /**
     * Same steps as the String-id createIssue, except that validation uses validateSubTaskCreate,
     * so the issue is validated as a subtask of parentId.
     */
    public Issue createSubtask(Project project, ApplicationUser reporter, String issueTypeId,
                               long estimate, Long parentId, IssueInputCallback inputCallback) {
        IssueInputParameters issueInputParameters = issueService.newIssueInputParameters();
        issueInputParameters.setSkipScreenCheck(true);
        issueInputParameters.setProjectId(project.getId());
        issueInputParameters.setIssueTypeId(issueTypeId);
        issueInputParameters.setSummary("Test Issue");
        issueInputParameters.setOriginalAndRemainingEstimate(estimate, estimate);
        issueInputParameters.setReporterId(reporter.getName());
        issueInputParameters.setAssigneeId(reporter.getName());
        inputCallback.apply(issueInputParameters);
        IssueService.CreateValidationResult createValidationResult = issueServiceBridgeProxy.get().validateSubTaskCreate(reporter, parentId, issueInputParameters);
        logValidationResultIfInvalid(createValidationResult);
        IssueService.IssueResult creationResult = issueServiceBridgeProxy.get().create(reporter, createValidationResult);
        return creationResult.getIssue();
    }

    /**
     * Declared to throw Exception, which is wider than the two exceptions the callback overload
     * can throw.
     */
    public Issue createStory(Project project, ApplicationUser reporter, String estimate) throws Exception {
        return createStory(project, reporter, estimate, EMPTY_CALLBACK);
    }

    public Issue createStory(Project project, ApplicationUser reporter, final String estimate,
                             final IssueInputCallback inputCallback)
            throws AgileNotAvailableException, AgileCustomFieldNotAvailableException {
        AgileCustomFieldServiceBridge agileCustomFieldServiceBridge = agileCustomFieldsServiceBridgeProxy.get();
        // The story points field comes from the Agile custom field service; any
        // AgileNotAvailableException or AgileCustomFieldNotAvailableException from these calls
        // propagates to the caller.
        final CustomField storyPointsField = agileCustomFieldServiceBridge.getCustomFields().getStoryPointsField();
        String storyIssueType = getStoryIssueTypeId(storyPointsField);

        // The time estimate is fixed at 0, and the estimate argument becomes the story points
        // value, as a string. For example, createStory(project, user, "5") creates a Story with
        // story points "5" and an original estimate of 0. The caller's callback runs last, after
        // the story points value is added.
        return createIssue(project, reporter, storyIssueType, 0L, new IssueInputCallback() {
            @Override
            public void apply(IssueInputParameters inputParameters) {
                inputParameters.setSkipScreenCheck(true);
                inputParameters.addCustomFieldValue(storyPointsField.getIdAsLong(), estimate);
                inputCallback.apply(inputParameters);
            }

        });
    }

    /**
     * Picks the first workflow action that matches the "Done" predicate, otherwise the first that
     * matches the fallback, otherwise throws. It then validates and performs that transition as
     * the given user and returns the issue's new status.
     */
    public Status closeIssue(ApplicationUser user, Issue issue) {
        JiraWorkflow workflow = workflowManager.getWorkflow(issue);
        Optional<ActionDescriptor> doneActionDescription = Iterables.tryFind(workflow.getAllActions(), CLOSE_ISSUE_PREDICATE_1);
        if (!doneActionDescription.isPresent()) {
            doneActionDescription = Iterables.tryFind(workflow.getAllActions(), CLOSE_ISSUE_PREDICATE_2);
        }
        if (!doneActionDescription.isPresent()) {
            throw new RuntimeException("'Done' transition not found in current workflow.");
        }
        IssueServiceBridge issueServiceBridge = issueServiceBridgeProxy.get();
        // Empty input parameters: the transition sets no fields beyond what the workflow action
        // itself applies.
        IssueInputParameters issueInputParameters = issueServiceBridge.newIssueInputParameters();
        IssueService.TransitionValidationResult validationResult = issueServiceBridge.validateTransition(
                user, issue.getId(), doneActionDescription.get().getId(), issueInputParameters);
        IssueService.IssueResult transition = issueServiceBridge.transition(user, validationResult);
        return transition.getIssue().getStatusObject();
    }

    /**
     * Matches the given IssueType's name exactly against the project's issue types and returns the
     * first match. A project with no type of that name causes an IllegalArgumentException carrying
     * the name.
     */
    public com.atlassian.jira.issue.issuetype.IssueType getIssueType(Project project, final IssueType issueType) {
        Optional<com.atlassian.jira.issue.issuetype.IssueType> issueTypeEntity = Iterables.tryFind(project.getIssueTypes(), new Predicate<com.atlassian.jira.issue.issuetype.IssueType>() {
            @Override
            public boolean apply(com.atlassian.jira.issue.issuetype.IssueType issueTypeIterable) {
                return issueType.getName().equals(issueTypeIterable.getName());
            }
        });
        if (issueTypeEntity.isPresent()) {
            return issueTypeEntity.get();
        } else {
            throw new IllegalArgumentException(String.format("Issue type with name %s is not available in the given project.",
                    issueType.getName()));
        }
    }

    /**
     * Searches only the issue types associated with the story points field and returns the id of
     * the first one named exactly "Story"; if there is none, it throws a RuntimeException.
     */
    private String getStoryIssueTypeId(CustomField storyCustomField)
            throws AgileNotAvailableException, AgileCustomFieldNotAvailableException {
        List<com.atlassian.jira.issue.issuetype.IssueType> storyIssueTypes = customFieldHelperBridgeProxy.get().getAssociatedIssueTypes(storyCustomField);
        for (com.atlassian.jira.issue.issuetype.IssueType issueType : storyIssueTypes) {
            if (issueType.getName().equals("Story")) {
                return issueType.getId();
            }
        }
        throw new RuntimeException("Could not find Story issue type");
    }

    private static void logValidationResultIfInvalid(IssueService.CreateValidationResult createValidationResult) {
        // Joins all error messages with ';' into a single log entry, and creation stops with an
        // exception carrying them. Valid results log nothing.
        if (!createValidationResult.isValid()) {
            LOGGER.error(Joiner.on(";").join(createValidationResult.getErrorCollection().getErrorMessages()));
            throw new IllegalArgumentException("Invalid creation validation result: "
                    + Joiner.on(";").join(createValidationResult.getErrorCollection().getErrorMessages()));
        }
    }


}
