package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.google.common.collect.ListMultimap;

import java.sql.SQLException;
import java.util.Set;

public interface PortfolioExtensionLinkPersistence {

    /**
     * The links of the plan's work items to items of extensions (e.g. issue ids).
     */
    Set<String> getLinksForPlan(String planId) throws SQLException;

    /**
     * The work items linked to the given extension item (e.g. an issue key): work item id to the
     * keys of its links to it.
     */
    ListMultimap<String, String> getWorkItemLinkKeys(String extensionLink) throws SQLException;

    /**
     * Removes every work item link to the given extension item; returns how many were removed.
     */
    int deleteWorkItemLinks(String extensionLink) throws SQLException;
}
