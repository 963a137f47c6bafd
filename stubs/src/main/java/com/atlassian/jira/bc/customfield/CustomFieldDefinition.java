// Stand-in for the host definition of a new custom field (no bridge builds one yet).
package com.atlassian.jira.bc.customfield;

public class CustomFieldDefinition
{
}
