/*
 * Adds one issue to an epic for Agile versions below 6.7.5. It fetches the Agile bundle's epic
 * service bean through an UnsafeBundleServiceAccessor and calls it as the logged-in user. Any
 * failure, whether from the lookup or from the association itself, reaches the caller as
 * AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.greenhopper.service.issuelink.EpicService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.jpo.apis.plugins.access.UnsafeBundleServiceAccessor;
import com.google.common.collect.Sets;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge interface to add a story to an epic.
 * <p>
 * PO needs to link stories to epics.
 * <p>
 * This bridge implementation is used for Agile versions before 6.7.5.
 */
@Component("com.atlassian.jpo.agile.api.issuelink.AgileEpicLinkManagerServiceBridge640")
@SupportedVersions(maxExclusive = "6.7.5")
public class AgileEpicLinkManagerServiceBridge640 implements AgileEpicLinkManagerServiceBridge {

    private final BundleContext bundleContext;
    private final JiraAuthenticationContext jiraAuthenticationContext;

    @Autowired
    AgileEpicLinkManagerServiceBridge640(final BundleContext bundleContext,
                                         final JiraAuthenticationContext jiraAuthenticationContext) {
        this.bundleContext = bundleContext;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public void associateIssueWithEpic(final Issue epic, final Issue toAssociate) throws AgileNotAvailableException {
        try {
            // A fresh accessor is built on each call, addressed by bundle key and bean name rather
            // than by service interface.
            final UnsafeBundleServiceAccessor<EpicService> serviceAccessor = new UnsafeBundleServiceAccessor<EpicService>(bundleContext, "com.pyxis.greenhopper.jira", "epicServiceImpl");
            serviceAccessor.perform(new ServiceCallback<EpicService, Void>() {
                @Override
                public Void perform(final EpicService epicService) throws Exception {
                    // This service takes the directory user of the current user, and the issue is
                    // wrapped in a one-element set. If getUser() returns null, the resulting
                    // NullPointerException is wrapped like any other failure.
                    epicService.associateIssuesWithEpic(jiraAuthenticationContext.getUser().getDirectoryUser(), epic, Sets.newHashSet(toAssociate));
                    return null;
                }
            });
        } catch (Exception e) {
            // Callers cannot tell an unavailable Agile from a failed association, because both
            // arrive as this same exception.
            throw new AgileNotAvailableException(e);
        }
    }

}
