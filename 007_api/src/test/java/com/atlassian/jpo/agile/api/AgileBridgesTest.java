package com.atlassian.jpo.agile.api;

import com.atlassian.greenhopper.manager.lexorank.LexoRankManager;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.greenhopper.service.rank.JpoRankService;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridge640;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.license.DefaultAgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge640;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge6611;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge67;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.DefaultAgileProjectServiceBridgeProxy;
import com.atlassian.jpo.agile.api.rank.AgileRankServiceBridge;
import com.atlassian.jpo.agile.api.rank.AgileVersionDomainRankServiceBridgeProxy;
import com.atlassian.jpo.agile.api.rank.DefaultAgileVersionDomainRankServiceBridgetProxy;
import com.atlassian.plugin.InMemoryPluginAccessor;
import com.google.common.collect.ImmutableList;
import com.pyxis.greenhopper.jira.license.GreenHopperLicenseManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AgileBridgesTest
{
    private static final String AGILE = "com.pyxis.greenhopper.jira";

    private final InMemoryPluginAccessor plugins = new InMemoryPluginAccessor();
    private AnnotationConfigApplicationContext context;

    @Before
    public void setUp()
    {
        InMemoryHost.reset();
        plugins.install(AGILE, "7.2.0");
        LexoRankManager lexoRankManager = new LexoRankManager();
        plugins.registerBean(AGILE, "lexoRankManagerImpl", lexoRankManager);
        plugins.registerBean(AGILE, "jpoRankServiceImpl", new JpoRankService(lexoRankManager));
        plugins.registerBean(AGILE, "projectServiceImpl", new ProjectService());
        plugins.registerService(GreenHopperLicenseManager.class.getName(), new GreenHopperLicenseManager());

        context = new AnnotationConfigApplicationContext();
        context.getBeanFactory().registerSingleton("pluginAccessor", plugins);
        context.getBeanFactory().registerSingleton("bundleContext", plugins.getBundleContext());
        context.getBeanFactory().registerSingleton("jiraAuthenticationContext", new JiraAuthenticationContext());
        context.scan("com.atlassian.jpo.apis.plugins.access");
        context.register(InternalAgileRankService.class, AgileVersionDomainRankServiceBridgeJpo.class, DefaultAgileVersionDomainRankServiceBridgetProxy.class,
                AgileLicenseServiceBridge640.class, DefaultAgileLicenseServiceBridgeProxy.class,
                AgileProjectServiceBridge640.class, AgileProjectServiceBridge6611.class, AgileProjectServiceBridge67.class, DefaultAgileProjectServiceBridgeProxy.class);
        context.refresh();
    }

    @After
    public void tearDown()
    {
        context.close();
    }

    @Test
    public void proxyPicksTheBridgeForTheInstalledAgileVersion() throws Exception
    {
        AgileProjectServiceBridgeProxy proxy = context.getBean(AgileProjectServiceBridgeProxy.class);
        assertEquals(AgileProjectServiceBridge67.class, proxy.get().getClass());

        plugins.install(AGILE, "6.6.11");
        assertEquals(AgileProjectServiceBridge6611.class, proxy.get().getClass());

        plugins.install(AGILE, "6.3.0");
        try
        {
            proxy.get();
            fail("below the minimum Agile version");
        }
        catch (AgileNotAvailableException expected)
        {
        }
    }

    @Test
    public void rankBeforeAndAfterChangeTheOrderReadBack() throws Exception
    {
        AgileRankServiceBridge rank = context.getBean(AgileVersionDomainRankServiceBridgeProxy.class).get();
        rank.rankLast(Arrays.asList(1L, 2L, 3L));

        rank.rankBefore(Collections.singletonList(3L), 1L);
        assertEquals(ImmutableList.of(3L, 1L, 2L), rank.sort(Arrays.asList(1L, 2L, 3L)));

        rank.rankAfter(Arrays.asList(3L, 1L), 2L);
        assertEquals(ImmutableList.of(2L, 3L, 1L), rank.sort(Arrays.asList(1L, 2L, 3L)));
        assertTrue(rank.getRankValues(Arrays.asList(2L, 3L)).get(2L).compareTo(rank.getRankValues(Arrays.asList(2L, 3L)).get(3L)) < 0);
    }

    @Test
    public void licenceBridgeReportsUnlicensed() throws Exception
    {
        assertFalse(context.getBean(AgileLicenseServiceBridgeProxy.class).get().isLicensed());
    }

    @Test
    public void outcomeWithErrorsBecomesAgileServiceOutcomeException() throws Exception
    {
        plugins.install(AGILE, "6.6.11");
        AgileProjectServiceBridgeProxy proxy = context.getBean(AgileProjectServiceBridgeProxy.class);
        proxy.get().createScrumProject(null, "Alpha", "ALPHA", "", null, null, 0L, null);
        try
        {
            proxy.get().createScrumProject(null, "Another", "ALPHA", "", null, null, 0L, null);
            fail("the key is taken");
        }
        catch (AgileServiceOutcomeException expected)
        {
            assertTrue(expected.getMessage().contains("gh.project.create.error.key.exists"));
        }
    }
}
