/*
 * Stores and reads plans through Active Objects and implements the plan persistence service on top
 * of the generic entity persistence base class. Writes go through copy, which also gives a new
 * plan its scheduling version and an empty settings row. Reads go through find, which returns the
 * entity itself because its content is loaded on demand. Version counters are raised with a direct
 * SQL update followed by a read in the same connection. Plan listing filters every plan by the
 * permission rows whose target is a plan.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.plans;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.permissions.AOPermission;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IQuery;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.users.ActiveUserData;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOPlanPersistence extends AOEntityPersistence<IPlan, AOPlan> implements PortfolioPlanPersistence {

    /**
     * Runs the version update and the read-back on the caller's connection.
     */
    private final VersionSQL versionSQL;

    @Autowired
    public AOPlanPersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOPlan.class);
        this.versionSQL = new VersionSQL(utilities);
    }

    /**
     * A new plan gets its settings row and scheduling version 0.
     */
    @Override
    protected void copy(IPlan from, AOPlan to) {
        to.setTitle(from.getTitle());
        to.setDetails(from.getDetails());
        // Only a plan that has no scheduling version yet gets 0; a later copy never resets an
        // existing count.
        if (to.getSchedulingVersion() == null) {
            to.setSchedulingVersion(0L);
        }
        if (to.getAOPlanConfiguration() == null) {
            // The settings row is saved before it is linked, so the plan refers to a stored row.
            // Its columns stay null and read as defaults.
            AOPlanConfiguration configuration = utilities.getAccessor().create(AOPlanConfiguration.class);
            configuration.save();
            to.setAOPlanConfiguration(configuration);
        }
    }

    @Override
    protected AOPlan planOf(AOPlan row) {
        return row;
    }

    /**
     * The stored plan reads its content on demand, so both forms are the same row.
     */
    @Override
    public IPlan getPlanWithCustomQuery(String planId, boolean withContent) {
        return find(planId).orNull();
    }

    /**
     * Null when there is no such plan.
     */
    @Override
    public IPlanConfiguration getPlanConfiguration(String planId) {
        return find(planId).isPresent() ? find(planId).get().getPlanConfiguration() : null;
    }

    @Override
    public void setReleaseMode(String planId, boolean releaseMode) {
        // The plan must exist: get on an absent Optional throws instead of returning.
        AOPlan plan = find(planId).get();
        plan.setReleaseMode(releaseMode);
        plan.save();
    }

    @Override
    public EntityInfo incrementVersions(Connection connection, String planId, boolean incrementPlanVersion,
                                        boolean incrementSchedulingVersion) throws SQLException {
        return versionSQL.incrementVersions(connection, planId, incrementPlanVersion, incrementSchedulingVersion);
    }

    @Override
    public Map<String, IPlan> listPlansWithPermission(ActiveUserData user) {
        // Restricted holds every plan id that has at least one plan permission. Granted holds
        // those among them that the user matches.
        Set<String> restricted = Sets.newHashSet();
        Set<String> granted = Sets.newHashSet();
        for (AOPermission permission : utilities.getAccessor().find(AOPermission.class)) {
            if (IPermission.TARGET_PLAN.equals(permission.getTargetType())) {
                restricted.add(permission.getTargetId());
                // A user holder matches by user key; any other holder type matches when it is one
                // of the user's group names.
                if (IPermission.HOLDER_USER.equals(permission.getHolderType())
                        ? permission.getHolderKey().equals(user.getUserKey())
                        : user.getGroupNames().contains(permission.getHolderKey())) {
                    granted.add(permission.getTargetId());
                }
            }
        }
        // The linked map keeps plans in the order the accessor returns them.
        Map<String, IPlan> plans = Maps.newLinkedHashMap();
        for (AOPlan plan : utilities.getAccessor().find(AOPlan.class)) {
            // Example: plan A has no permissions and is listed for everyone. Plan B has a
            // permission for group dev, so it is listed only to members of dev or to a user
            // holding their own permission on B.
            if (!restricted.contains(plan.getId()) || granted.contains(plan.getId())) {
                plans.put(plan.getId(), plan);
            }
        }
        return plans;
    }

    private static class VersionSQL extends BaseAOPersistenceSQL {

        VersionSQL(ActiveObjectsUtilities utilities) {
            super(utilities);
        }

        EntityInfo incrementVersions(Connection connection, final String planId, final boolean incrementPlan,
                                     final boolean incrementScheduling) throws SQLException {
            // COALESCE turns a null counter into 0 before adding, and adding 0 leaves a counter
            // unchanged, so one statement handles either flag. Example: version null and
            // schedulingVersion 4 with both flags true become 1 and 5.
            sql(connection, new IUpdate() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    query.withTable(AOPlan.class, "p").update().tableNoAlias("p").set()
                         .colNoAlias("p", "version").eq().raw("COALESCE(").colNoAlias("p", "version").raw(", 0) +")
                         .numeric(incrementPlan ? 1 : 0).raw(",")
                         .colNoAlias("p", "schedulingVersion").eq().raw("COALESCE(")
                         .colNoAlias("p", "schedulingVersion").raw(", 0) +").numeric(incrementScheduling ? 1 : 0)
                         .where().colIdNoAlias("p").eq().numeric(planId);
                }
            });
            // The read-back uses the same connection so it sees the values just written.
            return sql(connection, new IQuery<EntityInfo>() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    query.withTable(AOPlan.class, "p").select().col("p", "version").col("p", "schedulingVersion")
                         .from("p").where().colId("p").eq().numeric(planId);
                }

                @Override
                public EntityInfo handleResult(ResultSet result) throws Exception {
                    // No row means the plan id is unknown; the update touched nothing and null is
                    // returned.
                    if (!result.next()) {
                        return null;
                    }
                    // The plan version fills both the second and the fourth argument.
                    return new EntityInfo(planId, getLong(result, 1), getLong(result, 2), getLong(result, 1));
                }
            });
        }
    }
}
