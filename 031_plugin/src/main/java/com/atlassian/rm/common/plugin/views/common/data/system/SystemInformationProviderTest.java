/*
 * Drives BaseSystemInformationProvider through a small subclass that passes foo as its third
 * constructor argument, with Jira application properties and the feature manager mocked. setup
 * stubs the title, version, base URL and date format, and assertBaseInformation checks that
 * getData copies them through and builds the REST URL from the base URL and foo. The distribution
 * tests flip isOnDemand between od and btf. The time-zone test sets jira.default.timezone to show
 * that the Jira offset follows that property while the server offset stays at the JVM default.
 */
package com.atlassian.rm.common.plugin.views.common.data.system;

import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.properties.ApplicationProperties;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;
import org.mockito.junit.MockitoRule;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

public class SystemInformationProviderTest
{
    @Rule
    public final MockitoRule initMockito = MockitoJUnit.rule();

    @Mock
    private ApplicationProperties applicationProperties;

    @Mock
    private FeatureManager featureManager;

    private TestSystemInformationProvider testee;

    /**
     * Read once when the class loads, this is the JVM default zone that both offsets are compared
     * against when no Jira time zone is configured.
     */
    private static final TimeZone systemTimeZone = TimeZone.getDefault();

    @Before
    public void setup() throws Exception
    {
        when(applicationProperties.getString("jira.title")).thenReturn("title");
        when(applicationProperties.getString("jira.version")).thenReturn("version");
        when(applicationProperties.getString("jira.baseurl")).thenReturn("baseurl");
        when(applicationProperties.getString("jira.lf.date.dmy")).thenReturn("dateformat");

        this.testee = new TestSystemInformationProvider(applicationProperties, featureManager);
    }

    @Test
    public void correctSystemInformationProvidedForODInstance() throws Exception
    {
        when(featureManager.isOnDemand()).thenReturn(true);

        GsonSystemInformation gsonSystemInformation = testee.getData();

        assertBaseInformation(gsonSystemInformation);
        assertEquals("od", gsonSystemInformation.getDistribution());
    }

    @Test
    public void correctSystemInformationProvidedForBTFInstance() throws Exception
    {
        when(featureManager.isOnDemand()).thenReturn(false);

        GsonSystemInformation gsonSystemInformation = testee.getData();

        assertBaseInformation(gsonSystemInformation);
        assertEquals("btf", gsonSystemInformation.getDistribution());
    }

    @Test
    public void correctJiraTimeZoneOffsetForCustomTimeZone() throws Exception
    {
        String timeZone = "Europe/Berlin";

        // Europe/Berlin has a raw offset of 3600000 ms (UTC+1), and raw offsets ignore daylight
        // saving, so the assertion holds whatever the date.
        when(applicationProperties.getString("jira.default.timezone")).thenReturn("Europe/Berlin");

        GsonSystemInformation gsonSystemInformation = testee.getData();

        TimeZone berlinTimeZone = TimeZone.getTimeZone(timeZone);
        assertEquals(berlinTimeZone.getRawOffset(), gsonSystemInformation.getLookAndFeel().getJiraTimeZoneOffset());
        assertEquals(systemTimeZone.getRawOffset(), gsonSystemInformation.getLookAndFeel().getServerTimeZoneOffset());
    }

    private static void assertBaseInformation(GsonSystemInformation gsonSystemInformation)
    {
        assertEquals("title", gsonSystemInformation.getJiraTitle());
        assertEquals("version", gsonSystemInformation.getJiraVersion());
        assertEquals("baseurl", gsonSystemInformation.getBaseUrl());
        // For example, the base URL baseurl and the argument foo give baseurl/rest/foo/1.0.
        assertEquals(
                "baseurl/rest/foo/1.0",
                gsonSystemInformation.getRestUrl());
        assertEquals("dateformat", gsonSystemInformation.getLookAndFeel().getDateFormat());

        // jira.default.timezone is not stubbed in the distribution tests, so the mock returns null
        // and the Jira offset is expected to fall back to the JVM default, the same as the server
        // offset.
        assertEquals(systemTimeZone.getRawOffset(), gsonSystemInformation.getLookAndFeel().getJiraTimeZoneOffset());
        assertEquals(systemTimeZone.getRawOffset(), gsonSystemInformation.getLookAndFeel().getServerTimeZoneOffset());
    }

    private class TestSystemInformationProvider extends BaseSystemInformationProvider
    {
        public TestSystemInformationProvider(final ApplicationProperties applicationProperties,
                                             final FeatureManager featureManager)
        {
            super(applicationProperties, featureManager, "foo");
        }
    }
}
