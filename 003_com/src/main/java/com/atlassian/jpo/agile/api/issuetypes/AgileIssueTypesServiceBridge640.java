/*
 * Exposes the Agile story and epic issue types through a handler that is bound by name to the
 * managed issue types service. Each getter passes an anonymous action: its getServiceOutcome calls
 * one service method, and its getResult returns the unwrapped value unchanged. The handler looks
 * up the service, unwraps the outcome, and turns failures into AgileServiceOutcomeException or
 * AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.issuetypes;

import com.atlassian.greenhopper.api.issuetype.ManagedIssueTypesService;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceJiraServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.service.JiraServiceOutcomeHandlerAction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.issuetypes.AgileIssueTypesServiceBridge640")
@SupportedVersions(all = true)
class AgileIssueTypesServiceBridge640 implements AgileIssueTypesServiceBridge
{
    /**
     * Set once in the constructor and shared by both getters; nothing in this class reassigns it.
     */
    private BundleServiceJiraServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileIssueTypesServiceBridge640(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        // The service name is the fully qualified name of the imported ManagedIssueTypesService
        // type, written as a string, so renaming or moving that type would not update this lookup.
        serviceOutcomeHandler = new BundleServiceJiraServiceOutcomeHandler(
                bundleServiceAccessorProvider, "com.atlassian.greenhopper.api.issuetype.ManagedIssueTypesService");
    }

    @Override
    public IssueType getStoryIssueType() throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        // Errors reported in the outcome surface as AgileServiceOutcomeException, and any other
        // failure from the handler surfaces as AgileNotAvailableException, matching its catch
        // blocks.
        return serviceOutcomeHandler.forServiceAccessor(new JiraServiceOutcomeHandlerAction<ManagedIssueTypesService, IssueType, IssueType>()
        {
            @Override
            public ServiceOutcome<IssueType> getServiceOutcome(ManagedIssueTypesService service)
            {
                return service.getStoryIssueType();
            }

            @Override
            public IssueType getResult(IssueType o)
            {
                return o;
            }
        });
    }

    @Override
    public IssueType getEpicIssueType() throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        return serviceOutcomeHandler.forServiceAccessor(new JiraServiceOutcomeHandlerAction<ManagedIssueTypesService, IssueType, IssueType>()
        {
            @Override
            public ServiceOutcome<IssueType> getServiceOutcome(ManagedIssueTypesService service)
            {
                return service.getEpicIssueType();
            }

            @Override
            public IssueType getResult(IssueType o)
            {
                return o;
            }
        });
    }
}
