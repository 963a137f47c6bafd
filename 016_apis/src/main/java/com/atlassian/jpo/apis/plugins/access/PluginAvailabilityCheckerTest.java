/*
 * Tests PluginAvailabilityChecker against a mocked PluginAccessor that hands back a mocked Plugin
 * and its PluginInformation for the key "foobar", with a required minimum version of 1.2.3. Each
 * test stubs the reported version and the enabled flag through the two helpers at the bottom, then
 * asserts one query: installed, enabled, version, minimum version or availability. The checker is
 * built in setUp before those stubs exist, so the tests rely on it reading the mocks when queried
 * rather than at construction.
 */
package com.atlassian.jpo.apis.plugins.access;

import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.plugins.PluginAvailabilityChecker;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginInformation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

import static com.google.common.base.Optional.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

public class PluginAvailabilityCheckerTest
{
    private static final String VERSION = "1.2.3";
    private static final String PLUGIN_KEY = "foobar";

    @Rule
    public final MethodRule initMockito = MockitoJUnit.rule();

    @Mock
    private PluginAccessor pluginAccessor;
    @Mock
    private Plugin plugin;
    @Mock
    private PluginInformation pluginInformation;
    private PluginAvailabilityChecker pluginAvailabilityChecker;

    @Before
    public void setUp()
    {
        // Only the lookup chain is stubbed here; the version and enabled flag stay unstubbed until
        // a test sets them.
        when(pluginAccessor.getPlugin(PLUGIN_KEY)).thenReturn(plugin);
        when(plugin.getPluginInformation()).thenReturn(pluginInformation);

        // The minimum equals the VERSION most tests install, so those cases compare equal and pass
        // the minimum check.
        pluginAvailabilityChecker = new PluginAvailabilityChecker(PLUGIN_KEY, of(new Version(VERSION)), pluginAccessor);
    }

    @Test
    public void canCheckIfPluginIsInstalled()
    {
        setVersionAndInstall(VERSION);

        assertTrue(pluginAvailabilityChecker.isInstalled());
    }

    @Test
    public void canCheckIfPluginIsUninstalled()
    {
        // Plugin is uninstalled by nature of not having a version

        assertFalse(pluginAvailabilityChecker.isInstalled());
    }

    @Test
    public void canCheckIfPluginIsEnabled()
    {
        // again, plugin is present by nature of having a plugin version so enabled is enough
        setVersionAndInstall(VERSION);
        setEnabled(true);

        assertTrue(pluginAvailabilityChecker.isEnabled());
    }

    @Test
    public void canCheckIfPluginIsDisabled()
    {
        // again, plugin is present by nature of having a plugin version so disabled is enough
        setVersionAndInstall(VERSION);
        setEnabled(false);

        assertFalse(pluginAvailabilityChecker.isEnabled());
    }

    @Test
    public void versionCanBeRetrieved()
    {
        setVersionAndInstall(VERSION);

        final String retrievedVersion = pluginAvailabilityChecker.getVersion();

        assertEquals(VERSION, retrievedVersion);
    }

    @Test
    public void exactVersionSatisfiesMinimum()
    {
        setVersionAndInstall(VERSION);

        assertTrue(pluginAvailabilityChecker.hasMinimumVersion());
    }

    @Test
    public void higherVersionSatisfiesMinimum()
    {
        // 1.2.4 differs from the 1.2.3 minimum only in its last part and is higher, so it meets
        // the minimum.
        setVersionAndInstall("1.2.4");

        assertTrue(pluginAvailabilityChecker.hasMinimumVersion());
    }

    @Test
    public void lowerVersionDoesNotSatisfyMinimum()
    {
        // 1.2.2 is one below the minimum in its last part, so the check must fail.
        setVersionAndInstall("1.2.2");

        assertFalse(pluginAvailabilityChecker.hasMinimumVersion());
    }

    @Test
    public void pluginIsAvailableIfEnabledAndSatisfiesMinimumVersion()
    {
        setVersionAndInstall(VERSION);
        setEnabled(true);

        assertTrue(pluginAvailabilityChecker.isAvailable());
    }

    @Test
    public void pluginIsUnavailableIfDisabled()
    {
        setVersionAndInstall(VERSION);
        setEnabled(false);

        assertFalse(pluginAvailabilityChecker.isAvailable());
    }

    @Test
    public void pluginIsUnavailableIfMinimumVersionNotSatisfied()
    {
        // 1.0 is below 1.2.3, so availability fails even though the plugin is enabled, showing
        // both conditions are required.
        setVersionAndInstall("1.0");
        setEnabled(true);

        assertFalse(pluginAvailabilityChecker.isAvailable());
    }

    /**
     * Installing means only that getVersion returns a value; left unstubbed, the mock returns
     * Mockito's default null, which the uninstalled test depends on.
     */
    private void setVersionAndInstall(final String version)
    {
        when(pluginInformation.getVersion()).thenReturn(version);
    }

    private void setEnabled(final boolean enabled)
    {
        // Enabled state is stubbed on the accessor by key, not on the Plugin mock, so the checker
        // is expected to ask the accessor.
        when(pluginAccessor.isPluginEnabled(PLUGIN_KEY)).thenReturn(enabled);
    }
}
