/*
 * Checks that DefaultVersionServiceBridgeProxy returns, from the bridges it is given, the one
 * matching the host build version read through JiraVersionAccessor. Build 6.3.15 picks bridge63,
 * while 7.0 and 7.2.4 pick bridge70. With only bridge63 offered, build 7.1 has no match and get()
 * throws NoBridgeAvailableException. Each case resets the in-memory host before setting its build
 * version, and the host is reset again after every test.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jpo.apis.NoBridgeAvailableException;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.google.common.collect.ImmutableList;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertSame;

public class DefaultVersionServiceBridgeProxyTest
{
    private final VersionServiceBridge bridge63 = new VersionServiceBridge63(new VersionService());
    private final VersionServiceBridge bridge70 = new VersionServiceBridge70(new VersionService());

    @After
    public void resetHost()
    {
        InMemoryHost.reset();
    }

    private VersionServiceBridge bridgeForHostVersion(final String hostVersion)
    {
        InMemoryHost.reset().buildVersion = hostVersion;
        return new DefaultVersionServiceBridgeProxy(new JiraVersionAccessor(new BuildUtilsInfo()), ImmutableList.of(bridge63, bridge70)).get();
    }

    @Test
    public void picksTheBridgeForTheHostVersion()
    {
        assertSame(bridge63, bridgeForHostVersion("6.3.15"));
        assertSame(bridge70, bridgeForHostVersion("7.0"));
        assertSame(bridge70, bridgeForHostVersion("7.2.4"));
    }

    @Test(expected = NoBridgeAvailableException.class)
    public void failsWhenNoBridgeSupportsTheHostVersion()
    {
        InMemoryHost.reset().buildVersion = "7.1";
        new DefaultVersionServiceBridgeProxy(new JiraVersionAccessor(new BuildUtilsInfo()), ImmutableList.of(bridge63)).get();
    }
}
