/*
 * Tests the version-picking agile bridge proxies against an in-memory host and plugin accessor.
 * setUp installs the agile plugin at one version, registers its beans and builds a Spring context
 * with the accessor, bundle context and authentication context as singletons, the scanned
 * plugin-access package, and the rank and project bridges with their proxies. The tests reinstall
 * the plugin at other versions and check which bridge the proxy returns, that version ranks reach
 * the shared lexorank manager, and that an outcome with errors becomes an exception. tearDown
 * closes the context so each test builds its own.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.greenhopper.manager.lexorank.LexoRankManager;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.greenhopper.service.rank.JpoRankService;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge640;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge6611;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge67;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.DefaultAgileProjectServiceBridgeProxy;
import com.atlassian.jpo.agile.api.rank.AgileVersionDomainRankServiceBridgeProxy;
import com.atlassian.jpo.agile.api.rank.DefaultAgileVersionDomainRankServiceBridgetProxy;
import com.atlassian.plugin.InMemoryPluginAccessor;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AgileBridgesTest
{
    /**
     * Plugin key under which the plugin is installed and every bean is registered.
     */
    private static final String AGILE = "com.pyxis.greenhopper.jira";

    private final InMemoryPluginAccessor plugins = new InMemoryPluginAccessor();
    /**
     * Shared by the registered jpoRankServiceImpl bean and the assertions, so a test can read back
     * what the bridge ranked.
     */
    private final LexoRankManager lexoRankManager = new LexoRankManager();
    private AnnotationConfigApplicationContext context;

    @Before
    public void setUp()
    {
        // The host is reached statically, so it is reset here, while the fields above are rebuilt
        // for each test instance.
        InMemoryHost.reset();
        // At 7.2.0 the first test expects AgileProjectServiceBridge67, so that bridge's range must
        // cover this version.
        plugins.install(AGILE, "7.2.0");
        plugins.registerBean(AGILE, "lexoRankManagerImpl", lexoRankManager);
        plugins.registerBean(AGILE, "jpoRankServiceImpl", new JpoRankService(lexoRankManager));
        plugins.registerBean(AGILE, "projectServiceImpl", new ProjectService());

        context = new AnnotationConfigApplicationContext();
        // Singletons must be registered before refresh so that scanned and registered beans can be
        // wired to these objects.
        context.getBeanFactory().registerSingleton("pluginAccessor", plugins);
        context.getBeanFactory().registerSingleton("bundleContext", plugins.getBundleContext());
        context.getBeanFactory().registerSingleton("jiraAuthenticationContext", new JiraAuthenticationContext());
        // Picks up the plugin-access components by scanning; the bridges and proxies below are
        // registered by class.
        context.scan("com.atlassian.jpo.apis.plugins.access");
        context.register(InternalAgileRankService.class, AgileVersionDomainRankServiceBridgeJpo.class, DefaultAgileVersionDomainRankServiceBridgetProxy.class,
                AgileProjectServiceBridge640.class, AgileProjectServiceBridge6611.class, AgileProjectServiceBridge67.class, DefaultAgileProjectServiceBridgeProxy.class);
        // refresh creates and wires every bean once; later installs do not rebuild the context, so
        // the proxies have to read the version at call time.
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
        // The same proxy bean is asked again after each install, so the bridge it returns follows
        // the installed version.
        assertEquals(AgileProjectServiceBridge67.class, proxy.get().getClass());

        // Installing under the same key replaces the version, as the next assertion relies on.
        plugins.install(AGILE, "6.6.11");
        assertEquals(AgileProjectServiceBridge6611.class, proxy.get().getClass());

        plugins.install(AGILE, "6.3.0");
        try
        {
            // Below the lowest supported version, get throws AgileNotAvailableException, and the
            // empty catch is the passing path.
            proxy.get();
            fail("below the minimum Agile version");
        }
        catch (AgileNotAvailableException expected)
        {
        }
    }

    @Test
    public void versionRanksGoToTheVersionDomain() throws Exception
    {
        // Ids 1 and 2 are ranked last in that order through the bridge the proxy returns.
        context.getBean(AgileVersionDomainRankServiceBridgeProxy.class).get().rankLast(Arrays.asList(1L, 2L));
        // The same order comes back from the shared lexoRankManager, which shows the call went
        // through the registered bean.
        assertEquals(Arrays.asList(1L, 2L), lexoRankManager.getRankedIds(-859340285902835L));
    }

    @Test
    public void outcomeWithErrorsBecomesAgileServiceOutcomeException() throws Exception
    {
        // Pins 6.6.11 so that AgileProjectServiceBridge6611 handles both creates.
        plugins.install(AGILE, "6.6.11");
        AgileProjectServiceBridgeProxy proxy = context.getBean(AgileProjectServiceBridgeProxy.class);
        // The first create claims the key ALPHA.
        proxy.get().createScrumProject(null, "Alpha", "ALPHA", "", null, null, 0L, null);
        try
        {
            // A different name with the same key ALPHA gives an outcome with errors, which the
            // bridge raises as AgileServiceOutcomeException.
            proxy.get().createScrumProject(null, "Another", "ALPHA", "", null, null, 0L, null);
            fail("the key is taken");
        }
        catch (AgileServiceOutcomeException expected)
        {
            // The exception message carries the host's error key.
            assertTrue(expected.getMessage().contains("gh.project.create.error.key.exists"));
        }
    }
}
