/*
 * Holds one shared MAU application key, built once at class load from the Portfolio application
 * key string.
 */
package com.atlassian.jpo.jira.api.event.mau;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.jira.event.mau.MauApplicationKey;

public class PortfolioMauApplicationKey
{
    public static final MauApplicationKey KEY = MauApplicationKey.forApplication(ApplicationKey.valueOf("portfolio-for-jira"));
}
