package com.alnono.roadmap.common.rest.common;

import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;

import javax.ws.rs.core.Response;

/**
 * Builds the responses of the REST services. Answers to plan requests carry the plan and
 * scheduling versions in headers, and mark when the client worked on an older plan version.
 */
public final class ResponseBuilder {

    public static final String HEADER_PLAN_VERSION = "planVersion";
    public static final String HEADER_SCHEDULING_VERSION = "schedulingVersion";
    public static final String HEADER_PLAN_VERSION_CONFLICT = "planVersionConflict";

    private ResponseBuilder() {
    }

    public static Response ok() {
        return Response.ok().build();
    }

    public static Response ok(Object entity) {
        return Response.ok(entity).build();
    }

    /**
     * The plan version the client expected is compared with the one found before the change;
     * another client's change in between is a conflict, unless this client was the last to touch
     * the entity.
     */
    public static Response ok(Long expectedPlanVersion, Long planVersion, Long newPlanVersion,
            Long newSchedulingVersion, boolean ignoreVersionConflicts, Object entity) {
        Response.ResponseBuilder builder = entity != null ? Response.ok(entity) : Response.ok();
        if (newPlanVersion != null) {
            builder.header(HEADER_PLAN_VERSION, newPlanVersion);
        }
        if (newSchedulingVersion != null) {
            builder.header(HEADER_SCHEDULING_VERSION, newSchedulingVersion);
        }
        if (!ignoreVersionConflicts && expectedPlanVersion != null && !expectedPlanVersion.equals(planVersion)) {
            builder.header(HEADER_PLAN_VERSION_CONFLICT, Boolean.TRUE);
        }
        return builder.build();
    }

    public static Response okForArray(Long expectedPlanVersion, Long planVersion, Long newPlanVersion,
            Long newSchedulingVersion, boolean ignoreVersionConflicts, Object[] entities) {
        return ok(expectedPlanVersion, planVersion, newPlanVersion, newSchedulingVersion, ignoreVersionConflicts,
                (Object) entities);
    }

    public static Response badRequest(RestMessaging message) {
        return Response.status(Response.Status.BAD_REQUEST).entity(message).build();
    }

    public static Response conflict(RestMessaging message) {
        return Response.status(Response.Status.CONFLICT).entity(message).build();
    }

    public static Response forbidden() {
        return Response.status(Response.Status.FORBIDDEN).build();
    }

    public static Response notFound() {
        return Response.status(Response.Status.NOT_FOUND).build();
    }
}
