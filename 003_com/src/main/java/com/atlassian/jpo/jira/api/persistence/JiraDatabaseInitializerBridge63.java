/*
 * Meets the JiraDatabaseInitializer contract by delegating initialization to the legacy
 * DatabaseAccessUtil, which it receives through Spring injection.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.legacy.pkqdsl.DatabaseAccessUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.persistence.JiraDatabaseInitializerBridge63")
@SupportedVersions(maxExclusive = "1000.0")
public class JiraDatabaseInitializerBridge63 implements JiraDatabaseInitializer
{
    private final DatabaseAccessUtil databaseAccessUtil;

    @Autowired
    public JiraDatabaseInitializerBridge63(DatabaseAccessUtil databaseAccessUtil)
    {
        this.databaseAccessUtil = databaseAccessUtil;
    }

    @Override
    public void initialize()
    {
        // This is a static call, so its effect sits at class level in DatabaseAccessUtil rather
        // than on the injected instance.
        DatabaseAccessUtil.ensurePrimed();
    }
}
