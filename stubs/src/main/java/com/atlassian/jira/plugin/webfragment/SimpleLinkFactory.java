// Stand-in for the host's dynamic web-item link factory (the host asks it for a menu's links).
package com.atlassian.jira.plugin.webfragment;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.plugin.webfragment.descriptors.SimpleLinkFactoryModuleDescriptor;
import com.atlassian.jira.plugin.webfragment.model.SimpleLink;

import java.util.List;
import java.util.Map;

public interface SimpleLinkFactory
{
    void init(SimpleLinkFactoryModuleDescriptor descriptor);

    List<SimpleLink> getLinks(User user, Map<String, Object> params);
}
