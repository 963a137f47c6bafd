/*
 * Maps request values to ScenarioField states for the scenario REST requests. Unlike
 * GsonScenarioField.toScenarioField, both methods treat a missing input as unchanged.
 */
package com.atlassian.jpo.rest.service.scenario.workitem;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.scenario.data.ScenarioField;
import com.google.common.base.Optional;

import javax.annotation.Nullable;

public class ScenarioFieldTransformer {

    /**
     * Three cases, checked in order. A null wrapper gives unchanged, a reset wrapper gives deleted
     * whatever its value, and anything else gives changed, with a null value becoming an absent
     * Optional.
     */
    public static <T> ScenarioField<T> transform(@Nullable GsonScenarioField<T> gsonScenarioField) throws DataValidationException {
        ScenarioField<T> retVal;
        if (gsonScenarioField == null) {
            retVal = ScenarioField.createUnchanged();
        } else if (gsonScenarioField.isReset()) {
            retVal = ScenarioField.createDeleted();
        } else {
            Optional<T> fieldValue = Optional.fromNullable(gsonScenarioField.getValue());
            retVal = ScenarioField.createChanged(fieldValue);
        }
        return retVal;
    }

    /**
     * Works on a bare value with no reset flag, so it can never produce a deleted field. Only null
     * gives unchanged, and any other value gives changed with Optional.of.
     */
    public static <T> ScenarioField<T> transformFormSimpleType(final T value) throws DataValidationException {
        ScenarioField<T> retVal;
        if (value == null) {
            retVal = ScenarioField.createUnchanged();
        } else {
            retVal = ScenarioField.createChanged(Optional.of(value));
        }
        return retVal;
    }
}
