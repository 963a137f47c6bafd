/*
 * Checks that a plan-read handler secured by AuthorizedPlanReadAccess answers by licence, plan
 * permission and plan existence, reached two ways: through a proxy that
 * SecuredInvocationHandlerFactory builds around a plain PlanReader, and through
 * ContextAwareSecureRequestDispatcher wrapping a Jersey resource method. setUp stubs the plan
 * persistence so only plan "7" exists, and grants every plugin permission, so each test varies
 * just the licence and the plan permission answer. Each test calls planAnswers before its request.
 * Both paths end in the same handler body, which echoes the plan id through EntityContext.ok, so
 * "plan 7" in a response shows every check let the call through.
 */
package com.alnono.roadmap.common.handlers;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jpo.jira.api.license.LicenseData;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridge;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.google.common.collect.ImmutableMap;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanReadAccess;
import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissionAuthentication;
import com.alnono.roadmap.common.permissions.PlanPermissionCheckResult;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.permissions.PluginPermissions;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;
import com.alnono.roadmap.jira.common.components.extension.JiraLicenseExtension;
import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.core.HttpResponseContext;
import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.sun.jersey.server.impl.modelapi.annotation.IntrospectionModeller;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.Response;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.anyVararg;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * The rules a secured request goes through, in the handler proxy and in the Jersey dispatcher:
 * licence, plan permission, existence.
 */
public class SecureDispatchTest {

    /**
     * A handler as the REST services have them.
     */
    public interface PlanReader {
        @AuthorizedPlanReadAccess
        Response read(EntityContext<IPlan> entityContext) throws Exception;
    }

    /**
     * Handler body for the proxy tests; it runs only when the secured proxy lets the call pass,
     * otherwise the proxy's own refusal is the response.
     */
    private final PlanReader reader = new PlanReader() {
        @Override
        public Response read(EntityContext<IPlan> entityContext) throws Exception {
            return entityContext.ok("plan " + entityContext.getEntityId());
        }
    };

    private PortfolioPlanPersistence planPersistence;
    private PlanPermissions planPermissions;
    private PluginPermissions pluginPermissions;

    @Before
    public void setUp() throws Exception {
        planPersistence = mock(PortfolioPlanPersistence.class);
        // Only id "7" has entity info; any other id, such as "8" below, gets the mock's null,
        // which the tests expect to end in a 400 with the "entity-not-found" key. The 3L is the
        // value the last test reads back as the planVersion header.
        when(planPersistence.getEntityInfo("7")).thenReturn(new EntityInfo("7", 3L, 2L, 1L));
        // Raw Class cast, because the stubbed method's generic Class return type does not accept
        // IPlan.class directly.
        when(planPersistence.getEntityClass()).thenReturn((Class) IPlan.class);
        planPermissions = mock(PlanPermissions.class);
        pluginPermissions = mock(PluginPermissions.class);
        // Both check overloads answer true, so plugin-level permission never decides a test and
        // the outcome rests on the licence and the plan answer.
        when(pluginPermissions.check(any(PluginPermission.class))).thenReturn(true);
        when(pluginPermissions.check(any(Set.class))).thenReturn(true);
    }

    private PlanReader proxy(LicenseExtension licenseExtension) {
        // A fresh factory and a new ClientIdCache on every call, with a mocked ConnectionProvider,
        // so no cache is shared between proxies.
        SecuredInvocationHandlerFactory factory = new SecuredInvocationHandlerFactory(planPersistence,
                planPermissions, pluginPermissions, licenseExtension, mock(ConnectionProvider.class),
                new ClientIdCache());
        return factory.createProxy(PlanReader.class, reader, planPersistence);
    }

    private void planAnswers(PlanPermissionAuthentication authentication) throws Exception {
        // Matches any plan id and any requested permissions, answering Viewer and Editor with the
        // same authentication, so one argument decides whether a plan reads as Authorized,
        // NotRestricted or Denied.
        when(planPermissions.check(anyString(), (PlanPermission[]) anyVararg())).thenReturn(
                new PlanPermissionCheckResult(ImmutableMap.of(PlanPermission.Viewer, authentication,
                        PlanPermission.Editor, authentication)));
    }

    private static LicenseExtension validLicense() {
        LicenseExtension licenseExtension = mock(LicenseExtension.class);
        when(licenseExtension.getLicenseData()).thenReturn(LicenseData.createValid());
        return licenseExtension;
    }

    /**
     * The plug-in's licence as the host's licence manager stand-in reports it: no licence.
     */
    private static LicenseExtension hostLicense() throws Exception {
        // Spring context that builds the licence bridge class named by string together with
        // PluginLicenseManager; featureManager is registered as a singleton before refresh so it
        // exists when refresh creates the beans.
        AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext();
        host.register(Class.forName("com.atlassian.jpo.jira.api.license.LicenseServiceBridge63"),
                PluginLicenseManager.class);
        host.getBeanFactory().registerSingleton("featureManager", mock(FeatureManager.class));
        host.refresh();
        final LicenseServiceBridge bridge = host.getBean(LicenseServiceBridge.class);
        // JiraLicenseExtension reads the licence through this proxy, which always hands back the
        // one bridge taken from the context.
        return new JiraLicenseExtension(new LicenseServiceBridgeProxy() {
            @Override
            public LicenseServiceBridge get() {
                return bridge;
            }
        });
    }

    /**
     * A resource as the REST services declare them for the Jersey dispatcher.
     */
    public static class PlanResource {
        @GET
        @AuthorizedPlanReadAccess
        public Response get(@EntityParam(PortfolioPlanPersistence.class) EntityContext<IPlan> entityContext)
                throws Exception {
            return entityContext.ok("plan " + entityContext.getEntityId());
        }
    }

    private Response dispatch(LicenseExtension licenseExtension, String planId) throws Exception {
        PersistenceIndex persistenceIndex = mock(PersistenceIndex.class);
        when(persistenceIndex.getBeanFromContext(PortfolioPlanPersistence.class)).thenReturn(planPersistence);
        // PlanResource declares a single @GET method, so index 0 is the model of PlanResource.get
        // that the dispatcher wraps.
        AbstractResourceMethod method = IntrospectionModeller.createResource(PlanResource.class)
                .getResourceMethods().get(0);
        // Calls the resource as Jersey would, passing the EntityContext the secure dispatcher put
        // into the request properties under HTTP_CONTEXT_ENTITY_CONTEXT; checked exceptions are
        // wrapped because RequestDispatcher.dispatch declares none.
        RequestDispatcher resourceCall = new RequestDispatcher() {
            @Override
            public void dispatch(Object resource, HttpContext context) {
                try {
                    context.getResponse().setResponse(((PlanResource) resource).get(
                            (EntityContext<IPlan>) context.getProperties().get(EntityParamProvider.HTTP_CONTEXT_ENTITY_CONTEXT)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        RequestDispatcher dispatcher = ContextAwareSecureRequestDispatcher.createInstance(method, resourceCall,
                mock(ConnectionProvider.class), licenseExtension, planPersistence, persistenceIndex,
                pluginPermissions, planPermissions, new ClientIdCache());

        // Deep stubs let the chained getUriInfo() and getRequest() calls below be stubbed in one
        // step.
        HttpContext httpContext = mock(HttpContext.class, RETURNS_DEEP_STUBS);
        PathSegment segment = mock(PathSegment.class);
        when(segment.getPath()).thenReturn(planId);
        // The plan id reaches the dispatcher as the single "id" path segment, with an empty query
        // parameter map.
        when(httpContext.getUriInfo().getPathSegments("id")).thenReturn(Collections.singletonList(segment));
        when(httpContext.getRequest().getQueryParameters()).thenReturn(new MultivaluedMapImpl());
        // thenReturn hands back this same map on every call, so the EntityContext the dispatcher
        // stores is the one resourceCall reads.
        when(httpContext.getProperties()).thenReturn(new HashMap<String, Object>());
        HttpResponseContext responseContext = mock(HttpResponseContext.class);
        when(httpContext.getResponse()).thenReturn(responseContext);
        dispatcher.dispatch(new PlanResource(), httpContext);
        // verify expects exactly one setResponse, whether it came from the resource or from a
        // refusal by the dispatcher; that Response is returned.
        ArgumentCaptor<Response> response = ArgumentCaptor.forClass(Response.class);
        verify(responseContext).setResponse(response.capture());
        return response.getValue();
    }

    @Test
    public void dispatcherAnswersPaymentRequiredWithoutLicence() throws Exception {
        planAnswers(PlanPermissionAuthentication.Authorized);

        // hostLicense reports no valid licence, so the dispatcher answers 402 although the plan
        // answer is Authorized and plan "7" exists.
        assertEquals(402, dispatch(hostLicense(), "7").getStatus());
    }

    @Test
    public void dispatcherServesReadablePlanAndRefusesUnknownOne() throws Exception {
        planAnswers(PlanPermissionAuthentication.Authorized);

        assertEquals("plan 7", dispatch(validLicense(), "7").getEntity());
        // Plan "8" has no entity info, so the same dispatcher answers 400 instead of calling the
        // resource.
        assertEquals(400, dispatch(validLicense(), "8").getStatus());
    }

    @Test
    public void planTheUserMayNotReadIsForbidden() throws Exception {
        planAnswers(PlanPermissionAuthentication.Denied);

        // A Denied plan answer gives 403 even with a valid licence and an existing plan.
        assertEquals(403, proxy(validLicense()).read(EntityContext.from("7")).getStatus());
    }

    @Test
    public void unknownPlanIsReportedAsNotFound() throws Exception {
        planAnswers(PlanPermissionAuthentication.Authorized);

        Response response = proxy(validLicense()).read(EntityContext.from("8"));

        assertEquals(400, response.getStatus());
        assertEquals("entity-not-found", ((RestMessaging) response.getEntity()).getKey());
    }

    @Test
    public void readablePlanIsServedWithItsVersions() throws Exception {
        // NotRestricted, not only Authorized, is enough for a read to be served.
        planAnswers(PlanPermissionAuthentication.NotRestricted);

        Response response = proxy(validLicense()).read(EntityContext.from("7"));

        assertEquals(200, response.getStatus());
        assertEquals("plan 7", response.getEntity());
        // The header carries the 3L given to EntityInfo for plan "7" in setUp.
        assertEquals(3L, response.getMetadata().getFirst("planVersion"));
    }
}
