/*
 * Declares the issue-link operations the plugin uses, returning Jira IssueLinkService result types
 * directly and reducing other calls to issue, link and link type ids. Adding links by key works in
 * two steps: a validation call builds a result object, and a second call applies it. The id-based
 * add, delete and replace calls report failures through IssueLinkException, and add and delete
 * also through IssueLinkValidationException.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.issue.IssueLinkException;
import com.atlassian.jpo.jira.api.issue.IssueLinkValidationException;

import java.util.Collection;
import java.util.List;

public interface IssueLinkServiceBridge
{
    IssueLinkService.AddIssueLinkValidationResult validateAddIssueLinks(ApplicationUser sourceUser, Issue source, Long linkTypeId, Direction direction, Collection<String> toKeys, boolean allowIncompleteLink);

    /**
     * Takes the result that validateAddIssueLinks produced, so validation must come first for the
     * same user.
     */
    void addIssueLinks(ApplicationUser sourceUser, IssueLinkService.AddIssueLinkValidationResult addIssueLinkValidationResult);

    IssueLinkService.DeleteIssueLinkValidationResult validateDelete(ApplicationUser sourceUser, Issue issue, IssueLink issueLinkToDelete);

    IssueLinkService.IssueLinkResult getIssueLinks(ApplicationUser user, Issue issueObject);

    List<IssueLink> getIssueLinks(ApplicationUser user, Collection<Long> issueIds);

    List<IssueLink> getIssueLinksForIssue(long issueId);

    List<IssueLinkType> getIssueLinkTypes();

    List<IssueLinkType> getIssueLinkTypesIncludingSystemTypes();

    List<Long> getIssueLinkTypeIds();

    boolean isIssueLinkingEnabled();

    /**
     * Returns a long, the id of the created link, which deleteIssueLink and replaceWithOtherType
     * accept.
     */
    long addIssueLink(ApplicationUser user, long sourceIssueId, long destinationIssueId, long issueLinkTypeId) throws IssueLinkException, IssueLinkValidationException;

    boolean deleteIssueLink(ApplicationUser user, long issueLinkId) throws IssueLinkException, IssueLinkValidationException;

    /**
     * Acts on an existing link, selected by id, and a target link type id.
     */
    boolean replaceWithOtherType(ApplicationUser sourceUser, long oldIssueLinkId, long newIssueLinkTypeId) throws IssueLinkException;
}
