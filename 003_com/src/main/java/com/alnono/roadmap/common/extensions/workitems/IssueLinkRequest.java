package com.alnono.roadmap.common.extensions.workitems;

import java.util.List;
import java.util.Set;

/**
 * Dependencies to create as host issue links: each issue gets a link of the given type from every
 * inward issue and to every outward issue.
 */
public interface IssueLinkRequest {

    List<String> getInwardIds();

    List<String> getOutwardIds();

    Set<String> getIssueKeys();

    String getLinkTypeId();
}
