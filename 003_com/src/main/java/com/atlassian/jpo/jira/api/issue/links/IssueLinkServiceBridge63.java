/*
 * Adapts the issue-link bridge interface onto Jira's issue-link services, converting each
 * ApplicationUser to the directory User that these service calls take. Read and validate methods
 * mostly delegate directly, while addIssueLink, deleteIssueLink and replaceWithOtherType combine a
 * lookup, validation where the service offers it, and the change itself. Those three rethrow the
 * bridge's own IssueLinkException and IssueLinkValidationException unchanged and wrap any other
 * exception in IssueLinkException. The private helpers getIssue and getTypeForId turn a failed
 * lookup into IssueLinkException, so callers see missing issues and types through the same
 * exception.
 */
package com.atlassian.jpo.jira.api.issue.links;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.jira.api.issue.IssueLinkException;
import com.atlassian.jpo.jira.api.issue.IssueLinkValidationException;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridge;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Declared for versions below 7.0, where the link service still takes the directory User, hence
 * the conversion in every user-bound call.
 */
@SupportedVersions(maxExclusive = "7.0")
@Component("com.atlassian.jpo.jira.api.issue.links.IssueLinkServiceBridge63")
public class IssueLinkServiceBridge63 implements IssueLinkServiceBridge {

    /**
     * Constructor-injected collaborators, set once and only read afterwards.
     */
    private final ApplicationProperties applicationProperties;
    private final IssueLinkService issueLinkService;
    private final IssueLinkManager issueLinkManager;
    private final IssueLinkTypeManager issueLinkTypeManager;
    private final IssueService issueService;

    @Autowired
    public IssueLinkServiceBridge63(ApplicationProperties applicationProperties,
                                    IssueLinkService issueLinkService,
                                    IssueLinkManager issueLinkManager,
                                    IssueLinkTypeManager issueLinkTypeManager,
                                    IssueService issueService) {
        this.applicationProperties = applicationProperties;
        this.issueLinkService = issueLinkService;
        this.issueLinkManager = issueLinkManager;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.issueService = issueService;
    }

    @Override
    public IssueLinkService.AddIssueLinkValidationResult validateAddIssueLinks(ApplicationUser user,
                                                                               Issue issue,
                                                                               Long issueLinkTypeId,
                                                                               Direction direction,
                                                                               Collection<String> linkKeys,
                                                                               boolean excludeSystemLinks) {
        // Passes every argument through unchanged; only the user type is converted.
        return issueLinkService.validateAddIssueLinks(ApplicationUsers.toDirectoryUser(user), issue, issueLinkTypeId, direction, linkKeys, excludeSystemLinks);
    }

    @Override
    public void addIssueLinks(ApplicationUser user, IssueLinkService.AddIssueLinkValidationResult result) {
        issueLinkService.addIssueLinks(ApplicationUsers.toDirectoryUser(user), result);
    }

    @Override
    public IssueLinkService.DeleteIssueLinkValidationResult validateDelete(ApplicationUser user, Issue issue, IssueLink issueLink) {
        return issueLinkService.validateDelete(ApplicationUsers.toDirectoryUser(user), issue, issueLink);
    }

    @Override
    public IssueLinkService.IssueLinkResult getIssueLinks(ApplicationUser user, Issue issue) {
        return issueLinkService.getIssueLinks(ApplicationUsers.toDirectoryUser(user), issue);
    }

    @Override
    public List<IssueLink> getIssueLinks(ApplicationUser user, Collection<Long> issueLinkIds) {
        // Each id is looked up separately with the caller's permissions, and any invalid result
        // (not found or not visible) is skipped silently, so the list can be shorter than the
        // input; input order is kept and duplicate ids give duplicate links.
        List<IssueLink> links = Lists.newArrayList();
        final User directoryUser = ApplicationUsers.toDirectoryUser(user);
        // Each element is unboxed to long, so a null id in the collection throws
        // NullPointerException.
        for (long id : issueLinkIds) {
            IssueLinkService.SingleIssueLinkResult issueLink = issueLinkService.getIssueLink(id, directoryUser);

            if (issueLink.isValid()) {
                links.add(issueLink.getIssueLink());
            }
        }
        return links;
    }

    @Override
    public List<IssueLink> getIssueLinksForIssue(long realId) {
        // Uses the manager without a user, so no permission check applies; inward links come first
        // in the result, then outward links.
        List<IssueLink> inwardLinks = issueLinkManager.getInwardLinks(realId);
        List<IssueLink> outwardLinks = issueLinkManager.getOutwardLinks(realId);
        List<IssueLink> allLinks = Lists.newArrayList();
        allLinks.addAll(inwardLinks);
        allLinks.addAll(outwardLinks);
        return allLinks;
    }

    @Override
    public List<IssueLinkType> getIssueLinkTypes() {
        // Copies into a new list so the caller gets a modifiable list independent of the service's
        // collection.
        return Lists.newArrayList(issueLinkService.getIssueLinkTypes());
    }

    @Override
    public List<IssueLinkType> getIssueLinkTypesIncludingSystemTypes() {
        // Reads from the type manager instead of the link service, which is the only difference
        // from getIssueLinkTypes.
        return Lists.newArrayList(issueLinkTypeManager.getIssueLinkTypes(false));
    }

    @Override
    public List<Long> getIssueLinkTypeIds() {
        // Maps each type to its id, keeping the service's order; the transformed view is copied
        // into a new list.
        return Lists.newArrayList(Iterables.transform(issueLinkService.getIssueLinkTypes(), new Function<IssueLinkType, Long>() {
            @Override
            public Long apply(IssueLinkType issueLinkType) {
                return issueLinkType.getId();
            }
        }));
    }

    @Override
    public boolean isIssueLinkingEnabled() {
        // Returns the boolean application option stored under this key.
        return applicationProperties.getOption("jira.option.issuelinking");
    }

    @Override
    public long addIssueLink(ApplicationUser user, long sourceIssueId, long targetIssueId, long issueLinkType)
            throws IssueLinkException, IssueLinkValidationException {
        try {
            // Both issues are loaded with the caller's permissions; a missing or hidden issue
            // throws IssueLinkException from getIssue before any validation runs.
            Issue sourceIssue = getIssue(user, sourceIssueId);

            Issue targetIssue = getIssue(user, targetIssueId);

            // Validates a single outward link from source to target, with system links not
            // excluded; the target is identified by key, which is why it is loaded first.
            IssueLinkService.AddIssueLinkValidationResult validationResult =
                    issueLinkService.validateAddIssueLinks(
                            ApplicationUsers.toDirectoryUser(user),
                            sourceIssue,
                            issueLinkType,
                            Direction.OUT,
                            Lists.newArrayList(targetIssue.getKey()),
                            false
                    );

            if (!validationResult.isValid()) {
                // The validation error messages are carried in the exception so the caller can
                // show them.
                throw new IssueLinkValidationException(validationResult.getErrorCollection().getErrorMessages());
            }

            issueLinkService.addIssueLinks(ApplicationUsers.toDirectoryUser(user), validationResult);

            // addIssueLinks returns nothing, so the new link is read back by source, target and
            // type to get its id; if that lookup finds nothing, the NullPointerException is
            // wrapped as IssueLinkException by the generic catch.
            IssueLink link = issueLinkManager.getIssueLink(sourceIssueId, targetIssueId, issueLinkType);
            return link.getId();
        } catch (IssueLinkException | IssueLinkValidationException ex) {
            throw ex;
        } catch (Exception ex) {
            // Any other failure, including runtime exceptions from the Jira services, becomes
            // IssueLinkException with the original as cause.
            throw new IssueLinkException(ex);
        }
    }

    @Override
    public boolean deleteIssueLink(ApplicationUser user, long issueLinkId) throws IssueLinkException, IssueLinkValidationException {
        try {
            // validate that link exists
            IssueLinkService.SingleIssueLinkResult issueLink = issueLinkService.getIssueLink(issueLinkId, ApplicationUsers.toDirectoryUser(user));
            // A link that does not exist or is not visible yields false rather than an exception,
            // so callers can tell "nothing deleted" apart from a failure.
            if (!issueLink.isValid()) {
                return false;
            }

            // validate that the source issue can be seen by the user
            Issue sourceIssue = getIssue(user, issueLink.getIssueLink().getSourceId());
            // Delete validation runs against the link's source issue, loaded with the caller's
            // permissions.
            IssueLinkService.DeleteIssueLinkValidationResult validationResult =
                    issueLinkService.validateDelete(ApplicationUsers.toDirectoryUser(user), sourceIssue, issueLink.getIssueLink());
            if (!validationResult.isValid()) {
                throw new IssueLinkValidationException(validationResult.getErrorCollection().getErrorMessages());
            }

            // The validation result already holds the user and link, so no further arguments are
            // needed.
            issueLinkService.delete(validationResult);

            return true;
        } catch (IssueLinkException | IssueLinkValidationException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IssueLinkException(ex);
        }
    }

    @Override
    public boolean replaceWithOtherType(ApplicationUser user, long issueLinkId, long issueLinkType) throws IssueLinkException {
        try {
            // validate that link exists
            IssueLinkService.SingleIssueLinkResult issueLink = issueLinkService.getIssueLink(issueLinkId, ApplicationUsers.toDirectoryUser(user));
            // As in deleteIssueLink, a missing or invisible link returns false.
            if (!issueLink.isValid()) {
                return false;
            }

            // find the matching link type object
            IssueLinkType swapLinkType = getTypeForId(issueLinkType);

            // change the link type
            issueLinkManager.changeIssueLinkType(issueLink.getIssueLink(),
                    swapLinkType,
                    ApplicationUsers.toDirectoryUser(user));

            // The type change goes straight to the manager with no service validation result; an
            // unknown type id has already thrown IssueLinkException from getTypeForId, which
            // passes through the first catch.
            return true;
        } catch (IssueLinkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IssueLinkException(ex);
        }
    }

    /**
     * Linear search over the types the link service returns; for example, id 10001 not among them
     * throws "Issue link type for id 10001 not found".
     */
    private IssueLinkType getTypeForId(long id) throws IssueLinkException {
        for (IssueLinkType type : issueLinkService.getIssueLinkTypes()) {
            if (type.getId().longValue() == id) {
                return type;
            }
        }
        throw new IssueLinkException("Issue link type for id " + id + " not found");
    }

    /**
     * Loads the issue with the user's permissions; any invalid result gives the same generic
     * message without the id.
     */
    private Issue getIssue(ApplicationUser user, long issueId) throws IssueLinkException {
        IssueService.IssueResult sourceIssue = issueService.getIssue(ApplicationUsers.toDirectoryUser(user), issueId);
        if (!sourceIssue.isValid()) {
            throw new IssueLinkException("Issue not found.");
        }
        return sourceIssue.getIssue();
    }
}
