package com.atlassian.jpo.rest.service.scenario.issue;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.scenario.data.ScenarioField;
import com.google.common.base.Optional;

import javax.annotation.Nullable;

/**
 * Turns REST field values into scenario fields.
 */
public class ScenarioFieldTransformer {

    /**
     * Transforms a gson field into a scenario field.
     *
     * @param gsonScenarioField Field to transform
     * @return Transformed field
     * @throws com.atlassian.jpo.common.DataValidationException
     */
    public static <T> ScenarioField<T> transform(@Nullable GsonScenarioField<T> gsonScenarioField) throws DataValidationException {
        final ScenarioField<T> retVal;
        // Order matters: null means untouched, and reset is checked before the value, so a reset
        // field is deleted even if it carries a value. A null value with no reset becomes a change
        // to empty.
        if (gsonScenarioField == null) {
            //not touched
            retVal = ScenarioField.createUnchanged();
        } else if (gsonScenarioField.isReset()) {
            //touched but deleted
            retVal = ScenarioField.createDeleted();
        } else {
            //touched, nullable value
            final Optional<T> fieldValue = Optional.fromNullable(gsonScenarioField.getValue());
            retVal = ScenarioField.createChanged(fieldValue);
        }
        return retVal;
    }

    public static <T> ScenarioField<T> transformFormSimpleType(T value) throws DataValidationException {
        final ScenarioField<T> retVal;
        // A null value counts as untouched, so this path can never yield a deleted field or a
        // change to empty.
        if (value == null) {
            retVal = ScenarioField.createUnchanged();
        } else {
            //touched, non-null value
            retVal = ScenarioField.createChanged(Optional.of(value));
        }
        return retVal;
    }

}
