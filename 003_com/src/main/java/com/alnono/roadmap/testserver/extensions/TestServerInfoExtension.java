/*
 * Passes every version compatibility check without reading the version argument, so even a null
 * version passes.
 */
package com.alnono.roadmap.testserver.extensions;

import com.atlassian.jpo.apis.Version;
import com.alnono.roadmap.common.extensions.info.InfoExtension;

import org.springframework.stereotype.Component;

@Component
public class TestServerInfoExtension implements InfoExtension {

    @Override
    public boolean meetsVersionRequirements(Version version) {
        return true; // every version is accepted
    }
}
