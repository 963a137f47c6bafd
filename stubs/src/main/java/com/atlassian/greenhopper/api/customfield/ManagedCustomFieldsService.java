// Stand-in for the agile add-on's service of the custom fields it manages (epic link, epic name, story points, rank), found by name among the host's custom fields.
package com.atlassian.greenhopper.api.customfield;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceOutcomeImpl;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.util.SimpleErrorCollection;

public class ManagedCustomFieldsService
{
    public ServiceOutcome<CustomField> getEpicLinkCustomField()
    {
        return field("Epic Link");
    }

    public ServiceOutcome<CustomField> getEpicNameCustomField()
    {
        return field("Epic Name");
    }

    public ServiceOutcome<CustomField> getStoryPointsCustomField()
    {
        return field("Story Points");
    }

    public ServiceOutcome<CustomField> getRankCustomField()
    {
        return field("Rank");
    }

    private static ServiceOutcome<CustomField> field(String name)
    {
        for (CustomField customField : InMemoryHost.get().customFields.values())
        {
            if (name.equals(customField.getFieldName()))
            {
                return ServiceOutcomeImpl.ok(customField);
            }
        }
        SimpleErrorCollection errors = new SimpleErrorCollection();
        errors.addErrorMessage("The " + name + " custom field is not configured.");
        return ServiceOutcomeImpl.from(errors, null);
    }
}
