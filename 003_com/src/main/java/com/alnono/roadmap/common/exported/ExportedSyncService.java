/*
 * Spring component that serves work-item sync requests by building a
 * WorkItemSyncServiceHandlerImpl, wrapping it in a proxy from SecuredInvocationHandlerFactory and
 * delegating to that proxy. The constructor-injected persistences, extensions and scheduling exist
 * only to build that handler, and a fresh one is made on every call. No other state carries over
 * between calls. Before the proxied handler runs, the incoming configuration goes through
 * ValidatedWorkItemSyncConfiguration and the plan id becomes an EntityContext.
 */
package com.alnono.roadmap.common.exported;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStagePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.analytics.AnalyticsExtension;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.SecuredInvocationHandlerFactory;
import com.alnono.roadmap.common.handlers.sync.SyncOperationResult;
import com.alnono.roadmap.common.handlers.sync.workitems.ValidatedWorkItemSyncConfiguration;
import com.alnono.roadmap.common.handlers.sync.workitems.WorkItemSyncConfiguration;
import com.alnono.roadmap.common.handlers.sync.workitems.WorkItemSyncServiceHandler;
import com.alnono.roadmap.common.handlers.sync.workitems.WorkItemSyncServiceHandlerImpl;
import com.alnono.roadmap.common.scheduling.Scheduling;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Exported synchronization service
 */
@Component
public class ExportedSyncService implements SyncService {

    /**
     * Creates the proxy that every sync call goes through, rather than calling the handler
     * implementation directly.
     */
    private final SecuredInvocationHandlerFactory handlerFactory;

    private final PortfolioPlanPersistence planPersistence;

    private final PortfolioWorkItemPersistence workItemPersistence;

    private final PortfolioStagePersistence stagePersistence;

    private final PortfolioExtensionLinkPersistence linkPersistence;

    private final AnalyticsExtension analyticsExtension;

    private final WorkItemExtension workItemExtension;

    private final Scheduling scheduling;

    @Autowired
    public ExportedSyncService(SecuredInvocationHandlerFactory handlerFactory,
                               PortfolioPlanPersistence planPersistence,
                               PortfolioWorkItemPersistence workItemPersistence,
                               PortfolioStagePersistence stagePersistence,
                               PortfolioExtensionLinkPersistence extensionLinkPersistence,
                               AnalyticsExtension analyticsExtension,
                               WorkItemExtension workItemExtension,
                               Scheduling scheduling) {
        this.handlerFactory = handlerFactory;
        this.planPersistence = planPersistence;
        this.workItemPersistence = workItemPersistence;
        this.stagePersistence = stagePersistence;
        this.analyticsExtension = analyticsExtension;
        this.workItemExtension = workItemExtension;
        // The constructor parameter is named extensionLinkPersistence, but it is stored as
        // linkPersistence and passed to the handler under that name.
        this.linkPersistence = extensionLinkPersistence;
        this.scheduling = scheduling;
    }

    @Override
    public SyncOperationResult syncWorkItems(String planId, WorkItemSyncConfiguration syncConfiguration) throws Exception {
        // The handler is rebuilt on each call from the injected collaborators. planPersistence is
        // handed both to the handler and to the proxy factory.
        WorkItemSyncServiceHandler handler =
                handlerFactory.createProxy(WorkItemSyncServiceHandler.class,
                        new WorkItemSyncServiceHandlerImpl(planPersistence, workItemPersistence, stagePersistence, linkPersistence, analyticsExtension, workItemExtension, scheduling), planPersistence);

        // tryCreate returns an Optional. When it is absent, orNull below passes null to the
        // handler, so a configuration that fails validation raises no error at this point.
        Optional<ValidatedWorkItemSyncConfiguration> validatedConfig = ValidatedWorkItemSyncConfiguration.tryCreate(syncConfiguration);

        // Wraps the raw plan id in an EntityContext typed to IPlan, which is the form the
        // handler's syncWorkitems expects.
        EntityContext<IPlan> entityContext = EntityContext.from(planId);
        return handler.syncWorkitems(entityContext, validatedConfig.orNull());
    }


}
