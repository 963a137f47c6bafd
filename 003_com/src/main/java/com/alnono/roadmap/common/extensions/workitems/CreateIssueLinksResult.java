package com.alnono.roadmap.common.extensions.workitems;

import java.util.Set;

/**
 * The outcome of creating host issue links for dependencies.
 */
public interface CreateIssueLinksResult {

    /**
     * The host's messages for the links it refused; empty when every link was created.
     */
    Set<String> getErrorMessages();
}
