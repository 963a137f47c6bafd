/*
 * Turns a CreateIssueRequest into a new host issue for the current user. It resolves the project
 * and checks the user's create permission and the issue type, then fills a fresh issue from the
 * factory and hands it to the issue manager bridge. All checks run before the issue is built, so a
 * failing request creates nothing. The returned result reads the id and key from the issue the
 * bridge created.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.create;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.config.PriorityManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueFactory;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.issue.IssueHelperBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueManagerBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectManagerBridgeProxy;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueResult;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

/**
 * Creates the host issue for a work item, reported by the current user.
 */
public class CreateIssueRequestHandler {

    private final IssueManagerBridgeProxy issueManagerBridgeProxy;
    private final IssueFactory issueFactory;
    private final IssueHelperBridgeProxy issueHelperBridgeProxy;
    private final ProjectManagerBridgeProxy projectManagerBridgeProxy;
    private final ConstantsManager constantsManager;
    private final JiraAuthenticationContext authenticationContext;
    private final PermissionManager permissionManager;
    private final VersionManager versionManager;
    private final CustomFields customFields;

    /**
     * The issue manager, application properties and priorities are not needed: the issue is
     * created through the versioned bridge with the host's default priority.
     */
    public CreateIssueRequestHandler(IssueManager issueManager, IssueManagerBridgeProxy issueManagerBridgeProxy,
            IssueFactory issueFactory, IssueHelperBridgeProxy issueHelperBridgeProxy,
            ProjectManagerBridgeProxy projectManagerBridgeProxy, ConstantsManager constantsManager,
            JiraAuthenticationContext authenticationContext, ApplicationProperties applicationProperties,
            PermissionManager permissionManager, VersionManager versionManager, PriorityManager priorityManager,
            CustomFields customFields) {
        this.issueManagerBridgeProxy = issueManagerBridgeProxy;
        this.issueFactory = issueFactory;
        this.issueHelperBridgeProxy = issueHelperBridgeProxy;
        this.projectManagerBridgeProxy = projectManagerBridgeProxy;
        this.constantsManager = constantsManager;
        this.authenticationContext = authenticationContext;
        this.permissionManager = permissionManager;
        this.versionManager = versionManager;
        this.customFields = customFields;
    }

    public CreateIssueResult createIssue(CreateIssueRequest request) throws Exception {
        // This one user is checked for permission, set as reporter and passed to the bridge as
        // creator.
        ApplicationUser user = authenticationContext.getUser();
        Project project = projectManagerBridgeProxy.get().getProjectObj(request.getProjectId());
        // An unknown project id fails with IllegalArgumentException. A known project in which the
        // user may not create issues fails with IllegalStateException. Callers can thus tell bad
        // input from missing rights.
        if (project == null) {
            throw new IllegalArgumentException("No project with id " + request.getProjectId());
        }
        if (!permissionManager.hasPermission(ProjectPermissions.CREATE_ISSUES, project, user)) {
            throw new IllegalStateException("The user may not create issues in project " + project.getKey());
        }
        // Only the existence of the issue type is checked here, not whether the project offers it.
        if (constantsManager.getIssueTypeObject(request.getIssueTypeId()) == null) {
            throw new IllegalArgumentException("No issue type with id " + request.getIssueTypeId());
        }
        // The issue is only built in memory here; nothing is stored until createIssueObject.
        MutableIssue issue = issueFactory.getIssue();
        issue.setProjectId(project.getId());
        issue.setIssueTypeId(request.getIssueTypeId());
        issue.setSummary(request.getTitle());
        issue.setDescription(request.getDescription());
        issueHelperBridgeProxy.get().setReporter(issue, user);
        // A version id that matches no version, or that names a version of another project, is
        // ignored without error, and the issue is created without a fix version. Example: for
        // project 10000, a version 42 that belongs to project 10001 leaves the fix versions empty.
        if (request.getVersionId().isPresent()) {
            Version version = versionManager.getVersion(request.getVersionId().get());
            if (version != null && project.getId().equals(version.getProjectId())) {
                issue.setFixVersions(Lists.newArrayList(version));
            }
        }
        // Story points are written as given into the field that CustomFields supplies, with no
        // range check here.
        if (request.getStoryPoints().isPresent()) {
            issue.setCustomFieldValue(customFields.getStoryPointsCustomField(), request.getStoryPoints().get());
        }
        // Any exception from creation propagates out of createIssue, as its throws clause allows.
        final Issue created = issueManagerBridgeProxy.get().createIssueObject(user, issue);
        // The result captures the created issue, so its id and key are the ones the host assigned
        // on creation.
        return new CreateIssueResult() {
            @Override
            public Long getIssueId() {
                return created.getId();
            }

            @Override
            public String getIssueKey() {
                return created.getKey();
            }
        };
    }
}
