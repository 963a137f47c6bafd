/*
 * Holds the entity ids of a bulk request and, once init has run, the plan persistence and the info
 * for each entity. The handler reads the ids and init fills in the rest. ok then raises the
 * versions of each distinct plan among the entities and builds the response from them. If ok is
 * called before init, entityInfos is still empty, so nothing is raised and every version in the
 * response is null.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

/**
 * Container for the entities of a bulk request; filled in by SecureBulkEntityContextInitializer.
 *
 * @param <T> A class that implements IIdentifiable.
 */
public class BulkEntityContext<T extends IIdentifiable> {

    private final List<String> entityIds;

    private final Long expectedPlanVersion;

    // information only available after initialization
    private PortfolioPlanPersistence planPersistence;

    private Map<String, EntityInfo> entityInfos = Collections.emptyMap();

    private boolean incrementPlanVersion;

    private boolean incrementSchedulingVersion;

    private BulkEntityContext(List<String> entityIds, Long expectedPlanVersion) {
        // A null list becomes an empty one, and the copy keeps the ids from changing under the
        // context.
        this.entityIds = entityIds == null ? ImmutableList.<String>of() : ImmutableList.copyOf(entityIds);
        this.expectedPlanVersion = expectedPlanVersion;
    }

    public List<String> getEntityIds() {
        return entityIds;
    }

    void init(PortfolioPlanPersistence planPersistence,
            Map<String, EntityInfo> entityInfos, boolean incrementPlanVersion, boolean incrementSchedulingVersion) {
        this.planPersistence = planPersistence;
        // The map is copied into a LinkedHashMap, which keeps the given iteration order. That
        // order decides which plan comes last in ok.
        this.entityInfos = Maps.newLinkedHashMap(entityInfos);
        this.incrementPlanVersion = incrementPlanVersion;
        this.incrementSchedulingVersion = incrementSchedulingVersion;
    }

    /**
     * Raises the versions of every plan the entities belong to, once per plan; the headers carry
     * the versions of the last of them (bulk requests come from one plan).
     */
    public Response ok(Object retVal) throws Exception {
        Long planVersion = null;
        Long newPlanVersion = null;
        Long newSchedulingVersion = null;
        // Entries are keyed by plan id, so each plan is handled once. For example, entities a and
        // c in plan P and b in plan Q give {P: info of c, Q: info of b}: the later info replaces
        // the earlier one, P keeps its first position, and Q is last.
        Map<String, EntityInfo> plans = Maps.newLinkedHashMap();
        for (EntityInfo info : entityInfos.values()) {
            plans.put(info.getPlanId(), info);
        }
        for (EntityInfo info : plans.values()) {
            planVersion = info.getPlanVersion();
            newPlanVersion = info.getPlanVersion();
            newSchedulingVersion = info.getSchedulingVersion();
            // Without incrementPlanVersion the stored versions are reported unchanged. With it,
            // the versions returned by the persisted increment are reported, and
            // incrementSchedulingVersion is passed on to that call.
            if (incrementPlanVersion) {
                EntityInfo updated = planPersistence.incrementVersions(null, info.getPlanId(), true,
                        incrementSchedulingVersion);
                newPlanVersion = updated.getPlanVersion();
                newSchedulingVersion = updated.getSchedulingVersion();
            }
        }
        // Only the versions of the last plan in the loop reach the response, next to
        // expectedPlanVersion.
        return ResponseBuilder.ok(expectedPlanVersion, planVersion, newPlanVersion, newSchedulingVersion, false, retVal);
    }

    public static <T extends IIdentifiable> BulkEntityContext<T> from(List<String> entityIds) {
        return new BulkEntityContext<>(entityIds, null);
    }

    public static <T extends IIdentifiable> BulkEntityContext<T> from(List<String> entityIds, Long expectedPlanVersion) {
        return new BulkEntityContext<>(entityIds, expectedPlanVersion);
    }
}
