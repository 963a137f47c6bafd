/*
 * Adapts the issue link APIs for callers, mostly by passing calls straight to IssueLinkService,
 * IssueLinkManager or IssueLinkTypeManager and copying results into new lists. The composite
 * operations addIssueLink, deleteIssueLink and replaceWithOtherType each first look up the issues
 * or the link for the given user, validate where the service offers it, then act. They share one
 * error rule: IssueLinkException and IssueLinkValidationException pass through unchanged, while
 * any other exception is wrapped in IssueLinkException. Issues are resolved by id through getIssue
 * and link types through getTypeForId.
 */
package com.atlassian.jpo.jira.api.issue.link;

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
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.jira.api.issue.IssueLinkException;
import com.atlassian.jpo.jira.api.issue.IssueLinkValidationException;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SupportedVersions(minInclusive = "7.0")
@Component("com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridge70")
public class IssueLinkServiceBridge70 implements IssueLinkServiceBridge
{
    private final ApplicationProperties applicationProperties;
    private final IssueLinkService issueLinkService;
    private final IssueLinkManager issueLinkManager;
    private final IssueLinkTypeManager issueLinkTypeManager;
    private final IssueService issueService;

    @Autowired
    public IssueLinkServiceBridge70(
            final ApplicationProperties applicationProperties,
            final IssueLinkService issueLinkService,
            final IssueLinkManager issueLinkManager,
            final IssueLinkTypeManager issueLinkTypeManager,
            final IssueService issueService
    )
    {
        this.applicationProperties = applicationProperties;
        this.issueLinkService = issueLinkService;
        this.issueLinkManager = issueLinkManager;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.issueService = issueService;
    }

    /**
     * The strings in issues are issue keys; addIssueLink below passes the target's key here. The
     * result is meant to be handed to addIssueLinks.
     */
    @Override
    public IssueLinkService.AddIssueLinkValidationResult validateAddIssueLinks(
            final ApplicationUser user,
            final Issue sourceIssue,
            final Long issueLinkTypeId,
            final Direction linkDirection,
            final Collection<String> issues,
            final boolean excludeSystemLinks)
    {
        return issueLinkService.validateAddIssueLinks(user,
                sourceIssue,
                issueLinkTypeId,
                linkDirection,
                issues,
                excludeSystemLinks);
    }

    /**
     * Takes a result from validateAddIssueLinks. The service method is flagged as deprecated,
     * hence the suppressed inspection.
     */
    @Override
    public void addIssueLinks(final ApplicationUser user, final IssueLinkService.AddIssueLinkValidationResult result)
    {
        //noinspection deprecation
        issueLinkService.addIssueLinks(user, result);
    }

    @Override
    public IssueLinkService.DeleteIssueLinkValidationResult validateDelete(
            final ApplicationUser user,
            final Issue sourceIssue,
            final IssueLink link)
    {
        return issueLinkService.validateDelete(user, sourceIssue, link);
    }

    @Override
    public IssueLinkService.IssueLinkResult getIssueLinks(final ApplicationUser user, final Issue sourceIssue)
    {
        return issueLinkService.getIssueLinks(user, sourceIssue);
    }

    /**
     * Looks each id up separately for the user and keeps only valid results, so failed lookups are
     * dropped silently and the list can be shorter than the input. Duplicate ids give duplicate
     * entries, and a null id fails with a NullPointerException when unboxed to long.
     */
    @Override
    public List<IssueLink> getIssueLinks(final ApplicationUser user, final Collection<Long> issueLinkIds)
    {
        List<IssueLink> links = Lists.newArrayList();

        for (long id : issueLinkIds)
        {
            IssueLinkService.SingleIssueLinkResult issueLink = issueLinkService.getIssueLink(id, user);

            if (issueLink.isValid())
            {
                links.add(issueLink.getIssueLink());
            }
        }

        return links;
    }

    /**
     * Uses the manager directly, so no user is involved. Inward links come first, then outward
     * links, in a new list.
     */
    @Override
    public List<IssueLink> getIssueLinksForIssue(final long realId)
    {
        List<IssueLink> inwardLinks = issueLinkManager.getInwardLinks(realId);
        List<IssueLink> outwardLinks = issueLinkManager.getOutwardLinks(realId);

        List<IssueLink> allLinks = Lists.newArrayList();

        allLinks.addAll(inwardLinks);
        allLinks.addAll(outwardLinks);

        return allLinks;
    }

    @Override
    public List<IssueLinkType> getIssueLinkTypes()
    {
        return Lists.newArrayList(issueLinkService.getIssueLinkTypes());
    }

    /**
     * Reads types from the manager with a false argument instead of from the service used by
     * getIssueLinkTypes, and copies them into a new list.
     */
    @Override
    public List<IssueLinkType> getIssueLinkTypesIncludingSystemTypes()
    {
        return Lists.newArrayList(issueLinkTypeManager.getIssueLinkTypes(false));
    }

    /**
     * Ids come out in the same order as the service's link types.
     */
    @Override
    public List<Long> getIssueLinkTypeIds()
    {
        return Lists.newArrayList(Iterables.transform(issueLinkService.getIssueLinkTypes(),
                new Function<IssueLinkType, Long>()
                {
                    @Override
                    public Long apply(final IssueLinkType issueLinkType)
                    {
                        return issueLinkType.getId();
                    }
                }));
    }

    @Override
    public boolean isIssueLinkingEnabled()
    {
        // Returns the boolean application option jira.option.issuelinking.
        return applicationProperties.getOption("jira.option.issuelinking");
    }

    @Override
    public long addIssueLink(
            final ApplicationUser user,
            final long sourceIssueId,
            final long targetIssueId,
            final long issueLinkType)
            throws IssueLinkException, IssueLinkValidationException
    {
        try
        {
            // Both issues are resolved for the user first. If either lookup is invalid, getIssue
            // throws IssueLinkException before anything is validated.
            final Issue sourceIssue = getIssue(user, sourceIssueId);
            final Issue targetIssue = getIssue(user, targetIssueId);

            // The link is validated as outward from the source to the target's key, with system
            // links not excluded.
            IssueLinkService.AddIssueLinkValidationResult validationResult = issueLinkService.validateAddIssueLinks(
                    user,
                    sourceIssue,
                    issueLinkType,
                    Direction.OUT,
                    Lists.newArrayList(targetIssue.getKey()),
                    false);

            if (!validationResult.isValid())
            {
                throw new IssueLinkValidationException(validationResult.getErrorCollection().getErrorMessages());
            }

            issueLinkService.addIssueLinks(user, validationResult);

            // The new id is read back by looking the link up by source, target and type after it
            // is added. If that lookup yields null, getId throws, and the NullPointerException is
            // wrapped in IssueLinkException below.
            IssueLink link = issueLinkManager.getIssueLink(sourceIssueId, targetIssueId, issueLinkType);

            return link.getId();
        }
        catch (IssueLinkException | IssueLinkValidationException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IssueLinkException(ex);
        }
    }

    @Override
    public boolean deleteIssueLink(final ApplicationUser user, final long issueLinkId)
            throws IssueLinkException, IssueLinkValidationException
    {
        try
        {
            IssueLinkService.SingleIssueLinkResult issueLink = issueLinkService.getIssueLink(issueLinkId, user);

            // A link that cannot be fetched for the user returns false instead of throwing.
            if (!issueLink.isValid())
            {
                return false;
            }

            // validateDelete needs the link's source issue, fetched here for the same user. This
            // throws IssueLinkException if that issue's lookup is invalid.
            Issue sourceIssue = getIssue(user, issueLink.getIssueLink().getSourceId());

            IssueLinkService.DeleteIssueLinkValidationResult validationResult = issueLinkService.validateDelete(user,
                    sourceIssue,
                    issueLink.getIssueLink());

            if (!validationResult.isValid())
            {
                throw new IssueLinkValidationException(validationResult.getErrorCollection().getErrorMessages());
            }

            issueLinkService.delete(validationResult);

            return true;
        }
        catch (IssueLinkException | IssueLinkValidationException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IssueLinkException(ex);
        }
    }

    @Override
    public boolean replaceWithOtherType(
            final ApplicationUser user,
            final long issueLinkId,
            final long issueLinkType)
            throws IssueLinkException
    {
        try
        {
            IssueLinkService.SingleIssueLinkResult issueLink = issueLinkService.getIssueLink(issueLinkId, user);

            if (!issueLink.isValid())
            {
                return false;
            }

            // The new type is looked up before the change, so an unknown id throws before the link
            // is touched. Unlike add and delete, no validation result is checked here.
            IssueLinkType swapLinkType = getTypeForId(issueLinkType);

            issueLinkManager.changeIssueLinkType(issueLink.getIssueLink(), swapLinkType, user);

            return true;
        }
        catch (IssueLinkException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IssueLinkException(ex);
        }
    }

    /**
     * Linear search over the service's link types, comparing ids as primitive longs. For example,
     * id 10000 matches only a type whose getId is 10000; if nothing matches, it throws.
     */
    private IssueLinkType getTypeForId(final long id) throws IssueLinkException
    {
        for (IssueLinkType type : issueLinkService.getIssueLinkTypes())
        {
            if (type.getId().longValue() == id)
            {
                return type;
            }
        }

        throw new IssueLinkException("Issue link type for id " + id + " not found");
    }

    /**
     * Fetches an issue through IssueService for the user. Any invalid result, whatever its cause,
     * becomes the same generic IssueLinkException.
     */
    private Issue getIssue(final ApplicationUser user, final long issueId) throws IssueLinkException
    {
        IssueService.IssueResult sourceIssue = issueService.getIssue(user, issueId);

        if (!sourceIssue.isValid())
        {
            throw new IssueLinkException("Issue not found.");
        }

        return sourceIssue.getIssue();
    }

}
