/*
 * Reads a work item's links through the work item persistence and keeps only those whose extension
 * key carries a stage id. Lookups by issue key go straight to the link persistence. Persistence
 * failures from the work item lookup are rethrown as SQLException, so callers deal with a single
 * checked exception.
 */
package com.alnono.roadmap.jira.common.components.utils;

import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.LinkUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Looks up the links between work items and host issues for synchronisation.
 */
public class JiraSyncUtil {

    private final PortfolioWorkItemPersistence workItemPersistence;
    private final PortfolioExtensionLinkPersistence extensionLinkPersistence;

    public JiraSyncUtil(PortfolioWorkItemPersistence workItemPersistence, PortfolioExtensionLinkPersistence extensionLinkPersistence) {
        this.workItemPersistence = workItemPersistence;
        this.extensionLinkPersistence = extensionLinkPersistence;
    }

    /**
     * The work item's links to issues of single stages.
     */
    public List<IExtensionLink> getStageLinks(String workItemId) throws SQLException {
        List<? extends IExtensionLink> links;
        try {
            // The work item is loaded by id and its extension links are iterated. A work item with
            // no links therefore gives an empty list.
            links = workItemPersistence.get(workItemId).getExtensionLinks();
        } catch (PersistenceException e) {
            // The original persistence failure is kept as the cause.
            throw new SQLException(e);
        }
        List<IExtensionLink> stageLinks = Lists.newArrayList();
        for (IExtensionLink link : links) {
            // A link is kept only when LinkUtils finds a stage id in its extension key; every
            // other link is dropped.
            if (LinkUtils.getStageIdFromLink(link.getExtensionKey()).isPresent()) {
                stageLinks.add(link);
            }
        }
        return stageLinks;
    }

    /**
     * Work item id to the keys of its links to the issue.
     */
    public ListMultimap<String, String> getLinkedWorkItems(String issueKey) throws SQLException {
        return extensionLinkPersistence.getWorkItemLinkKeys(issueKey);
    }
}
