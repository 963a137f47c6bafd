/*
 * Provides test assertions for JAX-RS responses. Each public method first checks the HTTP status
 * code, then applies a rule to the entity. No-content responses must have no entity, OK responses
 * must have one, and server errors may have one or not. Any entity that is present must be an
 * instance of one of the listed String or boxed number/boolean classes, or implement the
 * GsonEntity marker.
 */
package com.atlassian.jpo.rest.tools;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.collect.Lists;

import java.util.List;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.junit.Assert;

public class Responses {

    /**
     * List of allowed primitive classes as Gson Entities.
     */
    private static final List<Class> SUPPORTED_CLASSES = Lists.<Class>newArrayList(String.class, Boolean.class, Long.class, Integer.class, Double.class);

    public static void assertNoContent(Response response) {
        Assert.assertEquals(Status.NO_CONTENT.getStatusCode(), response.getStatus());
        Assert.assertNull("no-content responses must not contain content.", response.getEntity());
    }

    public static void assertOK(Response response) {
        Assert.assertEquals(Status.OK.getStatusCode(), response.getStatus());
        Object entity = response.getEntity();
        Assert.assertNotNull("OK responses must not be null!", entity);
        if (entity != null) {
            testEntityToImplementMarkupInterface(entity);
        }
    }

    public static void assertServerError(Response response) {
        Assert.assertEquals(Status.INTERNAL_SERVER_ERROR.getStatusCode(), response.getStatus());
        Object entity = response.getEntity();
        if (entity != null) {
            testEntityToImplementMarkupInterface(entity);
        }
    }

    private static void testEntityToImplementMarkupInterface(Object entity) {
        if (!isOfSupportedPrimitiveClass(entity)) {
            // The message names the entity's class, so a failing test shows which response type is
            // missing the marker.
            Assert.assertTrue(String.format("REST responses must implement GsonEntity, and %s does not!", entity.getClass().getName()), entity instanceof GsonEntity);
        }
    }

    private static boolean isOfSupportedPrimitiveClass(Object entity) {
        for (Class clazz : SUPPORTED_CLASSES) {
            // The class must match exactly, so an entity that is a Short is not accepted here and
            // must implement GsonEntity.
            if (entity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

}
