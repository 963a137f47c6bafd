/*
 * SQL-level access to extension links through the query generator. Each method passes an anonymous
 * query or update to the inherited sql runner, which builds the statement and, for a query, hands
 * the result set to handleResult. The methods list the links used by a plan's work items, map work
 * item ids to extension keys for one link, and delete the work item links of one link. Release
 * links are left out of the last two by the IS NOT NULL filter on the work item column.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.common;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IQuery;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Sets;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOExtensionLinkPersistence extends BaseAOPersistenceSQL implements PortfolioExtensionLinkPersistence {

    @Autowired
    public AOExtensionLinkPersistence(ActiveObjectsUtilities utilities) {
        super(utilities);
    }

    @Override
    public Set<String> getLinksForPlan(final String planId) throws SQLException {
        return sql(new IQuery<Set<String>>() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                // Joins each link to its work item and keeps the links whose work item belongs to
                // the given plan; links on releases have no work item, so they never match. planId
                // is bound as a number.
                query.withTable(AOExtensionLink.class, "l").withTable(AOWorkItem.class, "w")
                     .select().col("l", "extensionLink").from("l").join("w").on().col("l", "aoworkitem").eq().colId("w")
                     .where().col("w", "aoplan").eq().numeric(planId);
            }

            @Override
            public Set<String> handleResult(ResultSet result) throws Exception {
                // A set, so a link used by several work items appears only once.
                Set<String> links = Sets.newHashSet();
                while (result.next()) {
                    links.add(result.getString(1));
                }
                return links;
            }
        });
    }

    @Override
    public ListMultimap<String, String> getWorkItemLinkKeys(final String extensionLink) throws SQLException {
        return sql(new IQuery<ListMultimap<String, String>>() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOExtensionLink.class, "l")
                     .select().col("l", "aoworkitem").col("l", "extensionKey").from("l")
                     .where().col("l", "extensionLink").eq().str(extensionLink)
                     .and().col("l", "aoworkitem").raw("IS NOT NULL");
            }

            @Override
            public ListMultimap<String, String> handleResult(ResultSet result) throws Exception {
                // A list multimap keeps every key of a work item, duplicates included, in result
                // order.
                ListMultimap<String, String> keys = ArrayListMultimap.create();
                while (result.next()) {
                    // The work item id is read as a long and turned into its decimal string,
                    // matching the string ids used by AOQueries.idOf.
                    keys.put(String.valueOf(result.getLong(1)), result.getString(2));
                }
                return keys;
            }
        });
    }

    @Override
    public int deleteWorkItemLinks(final String extensionLink) throws SQLException {
        return sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                // Only links that have a work item are removed; release links with the same
                // extension link remain.
                query.withTable(AOExtensionLink.class, "l")
                     .deleteFrom().tableNoAlias("l")
                     .where().colNoAlias("l", "extensionLink").eq().str(extensionLink)
                     .and().colNoAlias("l", "aoworkitem").raw("IS NOT NULL");
            }
        });
    }
}
