// Stand-in for what the host does with issues of a removed version (this stand-in only removes the version from them).
package com.atlassian.jira.bc.project.version;

public class RemoveVersionAction
{
}
