/*
 * Subclass of the data provider that passes its three dependencies straight to the parent
 * constructor and adds no behaviour of its own. Unlike the parent, it carries neither the
 * Component nor the Autowired annotation.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;

public class TestServerPortfolioToJiraSyncDataProvider extends PortfolioToJiraSyncDataProvider {
    public TestServerPortfolioToJiraSyncDataProvider(ApplicationProperties applicationProperties, PortfolioWorkItemPersistence workItemPersistence, PortfolioEstimatePersistence estimatePersistence) {
        super(applicationProperties, workItemPersistence, estimatePersistence);
    }
}
