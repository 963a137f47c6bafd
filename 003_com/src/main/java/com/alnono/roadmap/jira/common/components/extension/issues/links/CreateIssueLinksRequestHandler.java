/*
 * Takes a request that names issues and the ids to link them to. It first checks that the host
 * allows linking and that the link type exists, and either failure returns a result with a single
 * error key. It then asks IssueLinkUtils, for each issue, to create inward and outward links as
 * the current user. A failure does not stop the loop: every message is gathered into one result. A
 * feature flag can swap the two directions.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.links;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridge;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridgeProxy;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueLinksResult;
import com.alnono.roadmap.common.extensions.workitems.IssueLinkRequest;
import com.alnono.roadmap.jira.common.components.extension.issues.links.exceptions.InvalidIssueLinkTypeException;

import java.util.Set;

/**
 * Creates the host issue links for plan dependencies, as the current user.
 */
public class CreateIssueLinksRequestHandler {

    private final IssueLinkManager issueLinkManager;
    private final IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy;
    private final IssueLinkTypeManager issueLinkTypeManager;
    private final JiraAuthenticationContext authenticationContext;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final FeatureExtension featureExtension;

    public CreateIssueLinksRequestHandler(IssueLinkManager issueLinkManager,
            IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy, IssueLinkTypeManager issueLinkTypeManager,
            JiraAuthenticationContext authenticationContext, IssueServiceBridgeProxy issueServiceBridgeProxy,
            FeatureExtension featureExtension) {
        this.issueLinkManager = issueLinkManager;
        this.issueLinkServiceBridgeProxy = issueLinkServiceBridgeProxy;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.authenticationContext = authenticationContext;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.featureExtension = featureExtension;
    }

    public CreateIssueLinksResult createIssueLinksForDependencies(IssueLinkRequest request) {
        // A linked set keeps messages in first-seen order and drops duplicates, so the same host
        // error raised by several issues appears once.
        final Set<String> errors = Sets.newLinkedHashSet();
        if (!issueLinkManager.isLinkingEnabled()) {
            errors.add("jira-issue-linking-disabled");
            return result(errors);
        }
        IssueLinkType issueLinkType;
        try {
            issueLinkType = IssueLinkUtils.getIssueLinkType(issueLinkTypeManager, request.getLinkTypeId());
        } catch (InvalidIssueLinkTypeException e) {
            errors.add("jira-issue-linking-invalid-type");
            return result(errors);
        }
        // The user, the bridge and the inversion flag are read once before the loop, so every
        // issue in the request is linked with the same settings.
        ApplicationUser user = authenticationContext.getUser();
        IssueLinkServiceBridge issueLinkServiceBridge = issueLinkServiceBridgeProxy.get();
        boolean inverted = featureExtension.isInvertedDependencyCreationEnabled();
        for (String issueKey : request.getIssueKeys()) {
            // A missing or unreadable issue adds the host's messages and moves on to the next key;
            // the remaining keys are still processed.
            IssueService.IssueResult issueResult = issueServiceBridgeProxy.get().getIssue(user, issueKey);
            if (!issueResult.isValid() || issueResult.getIssue() == null) {
                errors.addAll(issueResult.getErrorCollection().getErrorMessages());
                continue;
            }
            // An empty id set is skipped, so no validation call is made for a direction that has
            // nothing to link.
            if (!request.getInwardIds().isEmpty()) {
                // With the inverted flag on, inward ids are linked with OUT, which makes the issue
                // the link's source instead of its destination.
                Direction direction = inverted ? IssueLinkUtils.getInvertedIssueLinkDirection(Direction.IN) : Direction.IN;
                errors.addAll(IssueLinkUtils.createIssueLinks(issueLinkServiceBridge, user, issueResult.getIssue(),
                        issueLinkType, direction, request.getInwardIds()));
            }
            if (!request.getOutwardIds().isEmpty()) {
                Direction direction = inverted ? IssueLinkUtils.getInvertedIssueLinkDirection(Direction.OUT) : Direction.OUT;
                errors.addAll(IssueLinkUtils.createIssueLinks(issueLinkServiceBridge, user, issueResult.getIssue(),
                        issueLinkType, direction, request.getOutwardIds()));
            }
        }
        // The result has no messages when every link was created.
        return result(errors);
    }

    private static CreateIssueLinksResult result(Set<String> errors) {
        // An immutable copy is taken so that the returned result no longer follows the working
        // set.
        final Set<String> messages = ImmutableSet.copyOf(errors);
        return new CreateIssueLinksResult() {
            @Override
            public Set<String> getErrorMessages() {
                return messages;
            }
        };
    }
}
