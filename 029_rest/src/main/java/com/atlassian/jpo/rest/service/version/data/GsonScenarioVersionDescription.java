/*
 * Holds the four editable version fields as received in JSON and converts each one through
 * ScenarioFieldTransformer into a DefaultScenarioVersionDescription. Start and end are carried as
 * Long values, and title and description as strings.
 */
package com.atlassian.jpo.rest.service.version.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.scenario.issue.GsonScenarioField;
import com.atlassian.jpo.rest.service.scenario.issue.ScenarioFieldTransformer;
import com.atlassian.jpo.scenario.version.data.DefaultScenarioVersionDescription;
import com.atlassian.jpo.scenario.version.data.ScenarioVersionDescription;
import com.google.gson.annotations.Expose;

public class GsonScenarioVersionDescription implements JpoRestEntity
{
    @Expose private GsonScenarioField<String> title;
    @Expose private GsonScenarioField<String> description;
    @Expose private GsonScenarioField<Long> start;
    @Expose private GsonScenarioField<Long> end;

    @Deprecated
    private GsonScenarioVersionDescription(){}

    /**
     * Package-private, so only code in this package can call it; if any field's transformation
     * raises DataValidationException, the whole conversion is aborted.
     */
    ScenarioVersionDescription toSystemDescription() throws DataValidationException
    {
        return new DefaultScenarioVersionDescription(
            ScenarioFieldTransformer.transform(title),
            ScenarioFieldTransformer.transform(description),
            ScenarioFieldTransformer.transform(start),
            ScenarioFieldTransformer.transform(end)
        );
    }
}
