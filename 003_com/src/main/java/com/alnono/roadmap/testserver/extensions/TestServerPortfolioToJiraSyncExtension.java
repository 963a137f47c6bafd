/*
 * Adapts the standard portfolio-to-Jira synchronisation to the test server by assembling
 * DefaultPortfolioToJiraSyncExtension from test-server collaborators, the mock Jira component and
 * the persistence beans, then forwarding both sync methods to it. All wiring happens in the
 * constructor, so the delegate exists before the first sync call and is reused for every call.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStagePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;
import com.alnono.roadmap.common.extensions.issues.PortfolioToJiraSyncExtension;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira.DefaultPortfolioToJiraSyncExtension;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira.TestServerEstimateSyncTaskFactoryProvider;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira.TestServerJiraIssueUpdater;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira.TestServerPortfolioToJiraSyncDataProvider;
import com.alnono.roadmap.jira.common.components.sync.SynchronizationFlagHandler;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;
import com.alnono.roadmap.testserver.extensions.mock.TestServerJiraMockComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TestServerPortfolioToJiraSyncExtension implements PortfolioToJiraSyncExtension {

   private final DefaultPortfolioToJiraSyncExtension extension;

    /**
     * Package-private, yet Spring still calls it because of the Autowired annotation.
     */
    @Autowired
    TestServerPortfolioToJiraSyncExtension(final TestServerJiraMockComponent jiraMockComponent,
                                           final PortfolioWorkItemPersistence workItemPersistence,
                                           final PortfolioEstimatePersistence estimatePersistence,
                                           PortfolioPlanPersistence planPersistence,
                                           PortfolioStagePersistence stagePersistence) {
        // Created here rather than injected, so this flag handler is not a Spring bean and no
        // other bean receives this instance.
        final SynchronizationFlagHandler flagHandler = new SynchronizationFlagHandler ();
        // Reads work items and estimates through persistence, with settings from the mock
        // application properties.
        final TestServerPortfolioToJiraSyncDataProvider syncDataProvider = new TestServerPortfolioToJiraSyncDataProvider (
                jiraMockComponent.getApplicationProperties(),
                workItemPersistence,
                estimatePersistence);
        // Writes issue changes through the mock issue service and its bridge proxy, given the mock
        // authentication context.
        final TestServerJiraIssueUpdater issueUpdater = new TestServerJiraIssueUpdater(jiraMockComponent.getAuthenticationContext(),
                jiraMockComponent.getIssueService(),
                jiraMockComponent.getIssueServiceBridgeProxy());
        // Custom field lookups come from the mock component as well.
        final CustomFields customFields = jiraMockComponent.getCustomFields();
        // Estimate sync tasks draw on application properties, authentication context and locale
        // manager, all taken from the mock.
        final TestServerEstimateSyncTaskFactoryProvider estimateSyncTaskFactoryProvider =
                new TestServerEstimateSyncTaskFactoryProvider (
                        jiraMockComponent.getApplicationProperties(),
                        jiraMockComponent.getAuthenticationContext(),
                        jiraMockComponent.getLocaleManager());

        // The authentication context is passed again here, besides to the updater and estimate
        // provider, along with all three persistence beans; the delegate's constructor fixes the
        // argument order.
        extension = new DefaultPortfolioToJiraSyncExtension(
                flagHandler,
                syncDataProvider,
                issueUpdater,
                customFields,
                estimateSyncTaskFactoryProvider,
                jiraMockComponent.getAuthenticationContext(),
                workItemPersistence,
                planPersistence,
                stagePersistence);
    }

    /**
     * Forwards unchanged; this class adds no behaviour of its own to either sync call.
     */
    @Override
    public void syncWorkItemToIssues(final IssueSyncData issueSyncData) {
        extension.syncWorkItemToIssues (issueSyncData);
    }

    @Override
    public void syncWorkItemsToIssues(List<IssueSyncData> issueSyncData) {
        extension.syncWorkItemsToIssues (issueSyncData);
    }
}
