/*
 * Database initializer registered for versions from 1000.0 upward; its initialize does nothing and
 * returns immediately.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.persistence.JiraDatabaseInitializerBridgeVertigo")
@SupportedVersions(minInclusive = "1000.0")
public class JiraDatabaseInitializerBridgeVertigo implements JiraDatabaseInitializer {

    public void initialize() {
        // Noop for Vertigo.
    }
}
