package com.atlassian.jpo.jira.api.event.mau;

import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

/**
 * Used below 7.0.1. Both methods do nothing, so callers need no version check of their own.
 */
@Component("com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridge70")
@SupportedVersions(maxExclusive = "7.0.1")
public class MauEventServiceBridge70 implements MauEventServiceBridge
{
    @Override
    public void verifyBridgedMethodsAreAvailable()
    {
        // nothing to do
    }

    // do nothing - MAU wasn't yet active in version < 7.0.1
    @Override
    public void setPortfolioApplicationForCurrentThread()
    {
        // nothing to do
    }
}
