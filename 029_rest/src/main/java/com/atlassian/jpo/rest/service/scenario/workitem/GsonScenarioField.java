/*
 * Wraps a single field value sent over REST, together with a reset flag that marks the field for
 * deletion. toScenarioField maps a wrapper to a ScenarioField in one of two states only, deleted
 * or changed.
 */
package com.atlassian.jpo.rest.service.scenario.workitem;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.data.ScenarioField;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

public class GsonScenarioField<T> implements JpoRestEntity {

    @Expose
    private T value;

    /**
     * When true, the field counts as deleted and value is ignored by both toScenarioField and
     * ScenarioFieldTransformer.transform.
     */
    @Expose
    private boolean reset;

    @Deprecated
    private GsonScenarioField() {
    }

    /**
     * Defaults reset to false, so the wrapper reads as a change to value.
     */
    public GsonScenarioField(T value) {
        this(value, false);
    }

    public GsonScenarioField(T value, boolean reset) {
        this.value = value;
        this.reset = reset;
    }


    public T getValue() {
        return value;
    }

    public boolean isReset() {
        return reset;
    }

    /**
     * Not the same mapping as ScenarioFieldTransformer.transform. Here a null wrapper means
     * deleted, as does a reset field whatever value it carries.
     */
    public static <T> ScenarioField<T> toScenarioField(@Nullable GsonScenarioField<T> gsonField) throws DataValidationException {
        if (gsonField == null || gsonField.isReset()) {
            return ScenarioField.createDeleted();
        }
        // A wrapper that is not reset but holds a null value still gives a changed field, with an
        // absent Optional.
        return ScenarioField.createChanged(Optional.fromNullable(gsonField.getValue()));
    }
}
