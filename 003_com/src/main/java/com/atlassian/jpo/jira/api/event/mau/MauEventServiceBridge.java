package com.atlassian.jpo.jira.api.event.mau;

/**
 * Tags the current request for the host monthly-active-user count.
 */
public interface MauEventServiceBridge
{
    void verifyBridgedMethodsAreAvailable() throws NoSuchMethodException;

    void setPortfolioApplicationForCurrentThread();
}
