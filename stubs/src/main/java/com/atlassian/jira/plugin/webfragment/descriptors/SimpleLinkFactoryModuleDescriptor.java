// Stand-in for the host's module descriptor of a link factory (handed to the factory's init).
package com.atlassian.jira.plugin.webfragment.descriptors;

public class SimpleLinkFactoryModuleDescriptor
{
}
