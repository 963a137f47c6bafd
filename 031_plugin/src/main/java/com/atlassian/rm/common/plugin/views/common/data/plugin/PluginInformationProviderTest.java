/*
 * Checks how PluginInformationProvider fills in the version and support entitlement number
 * returned by getData. setup stubs a full happy path: a license whose SEN is 42, and plugin
 * metadata whose version prints as 1.2.3. The two failure tests re-stub one link of that chain
 * with Option.none(), and the later stubbing replaces the earlier one. Each of them shows that a
 * missing license or a missing SEN yields the text Unknown.
 */
package com.atlassian.rm.common.plugin.views.common.data.plugin;

import com.atlassian.jpo.meta.JPOVersion;
import com.atlassian.jpo.meta.PluginMetaData;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;
import org.mockito.junit.MockitoRule;

import static com.atlassian.upm.api.util.Option.option;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

public class PluginInformationProviderTest
{
    @Rule
    public final MockitoRule initMockito = MockitoJUnit.rule();

    @Mock
    private PluginLicense license;

    @Mock
    private PluginLicenseManager licenseManager;

    @Mock
    private JPOVersion version;

    @Mock
    private PluginMetaData pluginMetaData;

    private PluginInformationProvider testee;

    @Before
    public void setup()
    {
        when(license.getSupportEntitlementNumber()).thenReturn(option("42"));
        when(licenseManager.getLicense()).thenReturn(option(license));
        // Only toString is stubbed on the version mock, so the asserted 1.2.3 can come only from
        // that text.
        when(version.toString()).thenReturn("1.2.3");
        when(pluginMetaData.getVersion()).thenReturn(version);

        testee = new PluginInformationProvider(licenseManager, pluginMetaData);
    }

    @Test
    public void versionIsKnown() throws Exception
    {
        GsonPluginInformation gsonPluginInformation = testee.getData();

        assertEquals(gsonPluginInformation.getVersion(), "1.2.3");
    }

    @Test
    public void senIsKnownWhenLicenseAndSenAvailable() throws Exception
    {
        GsonPluginInformation gsonPluginInformation = testee.getData();

        assertEquals(gsonPluginInformation.getSen(), "42");
    }

    @Test
    public void senIsUnknownWhenLicenseUnavailable() throws Exception
    {
        // An empty license Option alone, with the SEN stub still in place, is enough to produce
        // Unknown.
        when(licenseManager.getLicense()).thenReturn(Option.<PluginLicense>none());

        GsonPluginInformation gsonPluginInformation = testee.getData();

        assertEquals(gsonPluginInformation.getSen(), "Unknown");
    }

    @Test
    public void senIsUnknownWhenLicenseAvailableButSenUnavailable() throws Exception
    {
        // The license is still present here; only its SEN Option is empty.
        when(license.getSupportEntitlementNumber()).thenReturn(Option.<String>none());

        GsonPluginInformation gsonPluginInformation = testee.getData();

        assertEquals(gsonPluginInformation.getSen(), "Unknown");
    }

}
