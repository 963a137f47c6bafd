/*
 * Wraps host issue-link operations for one link type: resolving a type id, flipping a direction,
 * and adding or removing links through the bridge. Callers get lists of error messages, which are
 * empty on success. Only an unknown link type is reported by exception.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.links;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridge;
import com.google.common.collect.Lists;
import com.alnono.roadmap.jira.common.components.extension.issues.links.exceptions.InvalidIssueLinkTypeException;

import java.util.Collection;
import java.util.List;

/**
 * Creates and deletes host issue links of one type, returning the host's error messages instead
 * of throwing.
 */
public final class IssueLinkUtils {

    private IssueLinkUtils() {
    }

    public static IssueLinkType getIssueLinkType(IssueLinkTypeManager issueLinkTypeManager, String issueLinkTypeId)
            throws InvalidIssueLinkTypeException {
        // A non-numeric or null id throws NumberFormatException, which is caught and leaves the
        // type null. Such an id therefore fails the same way as an unknown number, with
        // InvalidIssueLinkTypeException.
        IssueLinkType issueLinkType = null;
        try {
            issueLinkType = issueLinkTypeManager.getIssueLinkType(Long.valueOf(issueLinkTypeId));
        } catch (NumberFormatException e) {
            // not an id
        }
        if (issueLinkType == null) {
            throw new InvalidIssueLinkTypeException(issueLinkTypeId);
        }
        return issueLinkType;
    }

    public static Direction getInvertedIssueLinkDirection(Direction direction) {
        // Any value other than IN maps to IN, so OUT becomes IN and IN becomes OUT.
        return direction == Direction.IN ? Direction.OUT : Direction.IN;
    }

    /**
     * Links the issue to each of the keyed issues: as source for OUT, as destination for IN.
     */
    public static List<String> createIssueLinks(IssueLinkServiceBridge issueLinkServiceBridge, ApplicationUser user,
            Issue issue, IssueLinkType issueLinkType, Direction direction, Collection<String> issueKeys) {
        // Validation runs before anything is added; when it reports the request invalid, its
        // messages are returned and no link is created.
        IssueLinkService.AddIssueLinkValidationResult result = issueLinkServiceBridge
                .validateAddIssueLinks(user, issue, issueLinkType.getId(), direction, issueKeys, false);
        if (!result.isValid()) {
            return errorMessages(result.getErrorCollection());
        }
        issueLinkServiceBridge.addIssueLinks(user, result);
        return Lists.newArrayList();
    }

    /**
     * Deletes the issue's links of the given type, in both directions.
     */
    public static List<String> deleteIssueLinks(IssueLinkService issueLinkService, IssueLinkServiceBridge issueLinkServiceBridge,
            ApplicationUser user, Issue issue, IssueLinkType issueLinkType) {
        List<String> errors = Lists.newArrayList();
        // Links of other types are left alone. Each matching link is validated and deleted on its
        // own, so one refused deletion does not block the others, and its messages are added to
        // the list.
        for (IssueLink link : issueLinkServiceBridge.getIssueLinksForIssue(issue.getId())) {
            if (issueLinkType.getId().equals(link.getLinkTypeId())) {
                IssueLinkService.DeleteIssueLinkValidationResult result = issueLinkServiceBridge.validateDelete(user, issue, link);
                if (result.isValid()) {
                    issueLinkService.delete(result);
                } else {
                    errors.addAll(errorMessages(result.getErrorCollection()));
                }
            }
        }
        return errors;
    }

    private static List<String> errorMessages(ErrorCollection errorCollection) {
        // Collects both the general messages and the per-field error values, general ones first.
        List<String> messages = Lists.newArrayList(errorCollection.getErrorMessages());
        messages.addAll(errorCollection.getErrors().values());
        return messages;
    }
}
