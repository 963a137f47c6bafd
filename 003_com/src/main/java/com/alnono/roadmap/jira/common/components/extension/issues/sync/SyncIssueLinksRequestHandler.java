/*
 * Applies a link-sync request to one Jira issue. It checks that linking is enabled and that the
 * requesting user may link issues in the issue's project, then resolves the requested link type.
 * It can then delete existing links of that type and create inward and outward links. Every
 * failure is reported as a ViolationMessage rather than thrown, so syncIssueLinks returns an empty
 * list when nothing went wrong.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridge;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridge;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.jira.common.components.extension.issues.links.IssueLinkUtils;
import com.alnono.roadmap.jira.common.components.extension.issues.links.exceptions.InvalidIssueLinkTypeException;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

class SyncIssueLinksRequestHandler {

    private static final Log LOGGER = Log.with(SyncIssueLinksRequestHandler.class);

    private final IssueLinkManager issueLinkManager;

    private final IssueLinkService issueLinkService;

    private final IssueLinkServiceBridge issueLinkServiceBridge;

    private final IssueLinkTypeManager issueLinkTypeManager;

    private final IssueServiceBridge issueServiceBridge;

    private final PermissionManager permissionManager;

    private final FeatureExtension featureExtension;

    public SyncIssueLinksRequestHandler(IssueLinkManager issueLinkManager, IssueLinkService issueLinkService, IssueLinkServiceBridge issueLinkServiceBridge, IssueLinkTypeManager issueLinkTypeManager, IssueServiceBridge issueServiceBridge, PermissionManager permissionManager, FeatureExtension featureExtension) {
        this.issueLinkManager = issueLinkManager;
        this.issueLinkService = issueLinkService;
        this.issueLinkServiceBridge = issueLinkServiceBridge;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.issueServiceBridge = issueServiceBridge;
        this.permissionManager = permissionManager;
        this.featureExtension = featureExtension;
    }

    /**
     * The guard checks stop at the first failure and return a single violation; link changes run
     * only when all of them pass.
     */
    public List<ViolationMessage> syncIssueLinks(SyncIssueLinksRequest request) {
        List<ViolationMessage> violations = Lists.newArrayList();

        if (!issueLinkManager.isLinkingEnabled()) {
            LOGGER.warn("Cannot create issue links, JIRA issue linking is disabled.");
            violations.add(new ViolationMessage.Impl("error", "jira-issue-linking-disabled"));
            return violations;
        }

        // 21 is the JIRA "link issues" project permission
        if (!permissionManager.hasPermission(21, request.getIssue().getProjectObject(), request.getApplicationUser())) {
            LOGGER.warn("Cannot create issue links, JIRA issue linking is disabled.");
            // The issue may have no project, so the message falls back to a placeholder; with a
            // project it reads as name followed by the key in parentheses.
            String projectDetails = "undefined project";
            Project project = request.getIssue().getProjectObject();

            if (project != null) {
                projectDetails = project.getName() + " (" + project.getKey() + ")";
            } else {
                LOGGER.warn("No project associated with the issue '%s'.", request.getIssue().getKey());
            }

            // This case is reported as a warning, while disabled linking and an unknown link type
            // are reported as errors.
            violations.add(new ViolationMessage.Impl("warning", "jira-issue-linking-not-allowed-in-project", projectDetails));
            return violations;
        }

        //get Issue Link Type
        IssueLinkType issueLinkType;

        // An unknown link type id ends the call with one error violation before any link is
        // touched.
        try {
            issueLinkType = IssueLinkUtils.getIssueLinkType(issueLinkTypeManager, request.getIssueLinkTypeId());
        } catch (InvalidIssueLinkTypeException e) {
            LOGGER.warn("Cannot create issue links, issueLinkType with id '%s' was not found.", request.getIssueLinkTypeId());
            violations.add(new ViolationMessage.Impl("error", "jira-issue-linking-invalid-type"));
            return violations;
        }

        // When neither direction has keys and deletion is not requested, nothing is changed and
        // the empty list is returned.
        if (!request.getInwardLinksIssueKeys().isEmpty() || !request.getOutwardLinksIssueKeys().isEmpty() || request.isDeleteExistintIssueLinks()) {
            // Messages from deletion and from both creation passes are gathered in a set, so
            // identical messages appear once; the set has no order, so the order of violations is
            // not fixed.
            Set<String> errorMessages = Sets.newHashSet();
            ApplicationUser user = request.getApplicationUser();

            //delete existing links
            if (request.isDeleteExistintIssueLinks()) {
                errorMessages.addAll(IssueLinkUtils.deleteIssueLinks(issueLinkService, issueLinkServiceBridge, user, request.getIssue(), issueLinkType));
            }

            // inward Links (where issue is link destination)
            if (request.getInwardLinksIssueKeys().size() > 0) {
                Direction direction = Direction.IN;

                // With the inverted-dependency feature on, IssueLinkUtils swaps the direction
                // before the links are created; the outward keys below get the same treatment.
                if (featureExtension.isInvertedDependencyCreationEnabled()) {
                    direction = IssueLinkUtils.getInvertedIssueLinkDirection(direction);
                }

                errorMessages.addAll(IssueLinkUtils.createIssueLinks(issueLinkServiceBridge, user, request.getIssue(), issueLinkType, direction, request.getInwardLinksIssueKeys()));
            }

            // outward Links (where issue is link source)
            if (request.getOutwardLinksIssueKeys().size() > 0) {
                Direction direction = Direction.OUT;

                if (featureExtension.isInvertedDependencyCreationEnabled()) {
                    direction = IssueLinkUtils.getInvertedIssueLinkDirection(direction);
                }

                errorMessages.addAll(IssueLinkUtils.createIssueLinks(issueLinkServiceBridge, user, request.getIssue(), issueLinkType, direction, request.getOutwardLinksIssueKeys()));
            }

            //add violations
            if (errorMessages.size() > 0) {
                Iterator<String> errorMessagesIterator = errorMessages.iterator();

                while (errorMessagesIterator.hasNext()) {
                    violations.add(new ViolationMessage.Impl("raw", errorMessagesIterator.next()));
                }
            }

        }

        return violations;
    }
}
