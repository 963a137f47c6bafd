/*
 * Exercises DevInformationProvider against a mocked request whose devmode and readonly parameters
 * are set per test. The provider reaches the request through HttpServletVariables, so setUp stubs
 * that lookup before building the provider. Each test then stubs the two parameters before calling
 * getData. Together the tests show that both flags follow whether a parameter is present, not its
 * value, while the dev-server flag stays false.
 */
package com.atlassian.rm.common.plugin.views.common.data.dev;

import com.atlassian.jira.web.HttpServletVariables;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

public class DevInformationProviderTest
{
    private DevInformationProvider testee;

    @Rule
    public final MethodRule initMockito = MockitoJUnit.rule();

    @Mock
    private HttpServletVariables httpServletVariables;

    @Mock
    private HttpServletRequest httpServletRequest;


    @Before
    public void setUp()
    {
        when(this.httpServletVariables.getHttpRequest()).thenReturn(this.httpServletRequest);
        this.testee = new DevInformationProvider(httpServletVariables);
    }

    @Test
    public void testGetDataWithoutValues() throws Exception
    {
        // Empty strings still count as present, so both flags come out true.
        setUpHttpRequest("", "");

        GsonDevInformation gsonDevInformation = this.testee.getData();

        assertTrue(gsonDevInformation.isDevMode());
        assertTrue(gsonDevInformation.isReadOnlyMode());
        assertFalse(gsonDevInformation.isRunningInDevServer());
    }

    @Test
    public void testGetDataWithValues() throws Exception
    {
        setUpHttpRequest("foo", "bar");

        GsonDevInformation gsonDevInformation = this.testee.getData();

        assertTrue(gsonDevInformation.isDevMode());
        assertTrue(gsonDevInformation.isReadOnlyMode());
        assertFalse(gsonDevInformation.isRunningInDevServer());
    }

    @Test
    public void testGetDataWithoutParams() throws Exception
    {
        // getParameter returning null, as it does for an absent parameter, is the only case here
        // that turns the flags off.
        setUpHttpRequest(null, null);

        GsonDevInformation gsonDevInformation = this.testee.getData();

        assertFalse(gsonDevInformation.isDevMode());
        assertFalse(gsonDevInformation.isReadOnlyMode());
        assertFalse(gsonDevInformation.isRunningInDevServer());
    }


    private void setUpHttpRequest(String devMode, String readOnlyMode)
    {
        when(this.httpServletRequest.getParameter("devmode")).thenReturn(devMode);
        when(this.httpServletRequest.getParameter("readonly")).thenReturn(readOnlyMode);
    }
}
