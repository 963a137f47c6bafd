/*
 * Bridges the roadmap's work item operations to Jira. The constructor builds one handler per
 * concern (search, synchronization, issue data, issue creation, link creation) from the injected
 * Jira and roadmap services, and each interface method forwards to one of them. Most injected
 * services are passed straight into handlers and not kept. Only the authentication context and
 * application properties stay as fields, because find needs them on each call. Several services go
 * to more than one handler, such as customFields to four of them and the agile accessor to the
 * search and data handlers. The handlers are built once and reused by every call on this singleton
 * component. No method catches exceptions, so handler failures reach the caller.
 */
package com.alnono.roadmap.jira.common.components.extension;

import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.PriorityManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.IssueFactory;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jpo.jira.api.issue.IssueHelperBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueManagerBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectManagerBridgeProxy;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioResourcePersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueLinksResult;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueResult;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.IssueLinkRequest;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.common.extensions.workitems.SyncRequest;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.extensions.workitems.search.IIssueSearchResult;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.stats.MonitoredCallResult;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.extension.filters.JiraIssueFilterUtil;
import com.alnono.roadmap.jira.common.components.extension.issues.create.CreateIssueRequestHandler;
import com.alnono.roadmap.jira.common.components.extension.issues.data.IssueDataRequestHandler;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.LuceneJiraIssueAccessor;
import com.alnono.roadmap.jira.common.components.extension.issues.links.CreateIssueLinksRequestHandler;
import com.alnono.roadmap.jira.common.components.extension.issues.search.IJiraIssueRequest;
import com.alnono.roadmap.jira.common.components.extension.issues.search.IJiraIssueRequestHandler;
import com.alnono.roadmap.jira.common.components.extension.issues.search.JiraIssueRequest;
import com.alnono.roadmap.jira.common.components.extension.issues.search.JiraIssueRequestHandler;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.IssueSyncronizationRequestHandler;
import com.alnono.roadmap.jira.common.components.sync.SynchronizationFlagHandler;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JiraWorkItemExtension implements WorkItemExtension {

    /**
     * Used only by find, for debug tracing of the request and the result.
     */
    private static final Log LOGGER = Log.with(JiraWorkItemExtension.class);
    /**
     * Wraps SearchRequestService and is created in the constructor like the handlers.
     */
    private final JiraIssueFilterUtil issueFilterUtil;
    private final IJiraIssueRequestHandler issueRequestHandler;
    private final IssueSyncronizationRequestHandler issueSyncronizationRequestHandler;
    private final CreateIssueRequestHandler createIssueRequestHandler;
    private final IssueDataRequestHandler issueDataRequestHandler;
    /**
     * Kept, unlike most constructor arguments, because find passes it into every JiraIssueRequest.
     */
    private final JiraAuthenticationContext authenticationContext;
    /**
     * Also passed to the synchronization and creation handlers, and kept for find.
     */
    private final ApplicationProperties applicationProperties;
    private final CreateIssueLinksRequestHandler createIssueLinksRequestHandler;

    /**
     * Spring supplies every argument. The order of handler construction below does not matter,
     * since no handler receives another handler.
     */
    @Autowired
    public JiraWorkItemExtension(IssueManager issueManager, IssueManagerBridgeProxy issueManagerBridgeProxy,
            IssueFactory issueFactory, IssueService issueService,
            IssueServiceBridgeProxy issueServiceBridgeProxy, IssueLinkManager issueLinkManager,
            IssueLinkService issueLinkService, IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy,
            IssueLinkTypeManager issueLinkTypeManager, IssueHelperBridgeProxy issueHelperBridgeProxy,
            SearchServiceBridgeProxy searchServiceBridgeProxy,
            ProjectManagerBridgeProxy projectManagerBridgeProxy,
            ConstantsManager constantsManager, JiraAuthenticationContext authenticationContext,
            SearchRequestService searchRequestService, LocaleManager localeManager,
            ApplicationProperties applicationProperties, PermissionManager permissionManager,
            VersionManager versionManager, PriorityManager priorityManager,
            JiraAgileAccessor agileAccessor, LuceneJiraIssueAccessor luceneJiraIssueAccessor,
            CustomFields customFields, PersistenceIndex persistenceIndex,
            PortfolioResourcePersistence resourcePersistence,
            PortfolioExtensionLinkPersistence extensionLinkPersistence,
            JiraUserManagementExtension jiraUserManagementExtension,
            FeatureExtension featureExtension, SynchronizationFlagHandler flagHandler) {
        this.authenticationContext = authenticationContext;
        this.applicationProperties = applicationProperties;
        this.issueFilterUtil = new JiraIssueFilterUtil(searchRequestService);
        // Built through a static factory rather than a constructor, from the search bridge, issue
        // manager, agile accessor and custom fields. The field is typed by the interface, so find
        // depends only on getResult.
        this.issueRequestHandler = JiraIssueRequestHandler
                .createInstance(searchServiceBridgeProxy, issueManager,
                        agileAccessor, customFields);
        // This is the widest handler. It receives the issue, link, version and permission services
        // plus the persistence layer, JiraUserManagementExtension and FeatureExtension, none of
        // which the search or data handlers see.
        this.issueSyncronizationRequestHandler = new IssueSyncronizationRequestHandler(flagHandler,
                customFields, localeManager, applicationProperties, authenticationContext,
                issueService, issueServiceBridgeProxy, versionManager, permissionManager,
                issueLinkManager, issueLinkService,
                issueLinkServiceBridgeProxy, issueLinkTypeManager, persistenceIndex,
                resourcePersistence,
                extensionLinkPersistence, jiraUserManagementExtension,
                featureExtension);
        // Issue data reads go through LuceneJiraIssueAccessor, with the agile accessor and custom
        // fields shared with the search handler.
        this.issueDataRequestHandler = new IssueDataRequestHandler(agileAccessor, customFields,
                luceneJiraIssueAccessor);
        // Issue creation shares issueManager with the search handler. It shares the permission,
        // version and custom field services with the synchronization handler.
        this.createIssueRequestHandler = new CreateIssueRequestHandler(issueManager, issueManagerBridgeProxy,
                issueFactory, issueHelperBridgeProxy, projectManagerBridgeProxy, constantsManager,
                authenticationContext, applicationProperties, permissionManager,
                versionManager, priorityManager, customFields);
        // Link creation uses the issue service bridge proxy alongside the link services, and gets
        // FeatureExtension as the synchronization handler does.
        this.createIssueLinksRequestHandler = new CreateIssueLinksRequestHandler(issueLinkManager,
                issueLinkServiceBridgeProxy, issueLinkTypeManager, authenticationContext, issueServiceBridgeProxy,
                featureExtension);
    }

    @Override
    public MonitoredCallResult<WorkItemExtensionLinkData> getExtensionLinkData(
            ProgressConfiguration progressConfiguration, Set<String> issueKeys) throws Exception {
        // The handler takes the arguments in reverse order, keys first and then configuration. Its
        // MonitoredCallResult is returned unchanged.
        return issueDataRequestHandler.getData(issueKeys, progressConfiguration);
    }

    @Override
    public CreateIssueLinksResult createIssueLinksForDependencies(IssueLinkRequest request) throws Exception {
        // Any exception thrown by the handler propagates through the declared throws Exception.
        return createIssueLinksRequestHandler.createIssueLinksForDependencies(request);
    }

    @Override
    public IIssueSearchResult find(IIssueRequest request) throws Exception {
        // The %s placeholder is filled from the request's string form.
        LOGGER.debug("find issues for request: %s", request);
        // The generic request is converted on each call, combining it with the application
        // properties and the authentication context object. Each search is therefore built for the
        // call rather than at construction.
        IJiraIssueRequest jiraRequest = JiraIssueRequest.createInstance(request, applicationProperties, authenticationContext);
        IIssueSearchResult result = issueRequestHandler.getResult(jiraRequest);
        // Logged after the handler returns, so if getResult throws, neither this line nor the
        // return runs.
        LOGGER.debug("found results: %s", result);
        return result;
    }

    @Override
    public List<ViolationMessage> syncToExtention(SyncRequest request) throws Exception {
        // The handler's list of violation messages is the outcome of the sync, and this method
        // adds nothing to it.
        return issueSyncronizationRequestHandler.syncToExtention(request);
    }

    @Override
    public CreateIssueResult createIssue(CreateIssueRequest request) throws Exception {
        // The CreateIssueResult is returned exactly as the handler builds it.
        return createIssueRequestHandler.createIssue(request);
    }

}
