package com.atlassian.jpo.rest.service.scenario.issue;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.scenario.data.ScenarioField;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

/**
 * Scenario field value as sent over REST, with a flag marking it as reset.
 *
 * @param <T> Type of this field.
 */
public class GsonScenarioField<T> implements JpoRestEntity {

    @Expose
    private T value;

    @Expose
    private boolean reset;

    /**
     * Default constructor for gson, not for use in code.
     */
    @Deprecated
    private GsonScenarioField() {
    }

    public GsonScenarioField(T value) {
        // Without a flag the field is not reset.
        this(value, false);
    }

    public GsonScenarioField(final T value, final boolean reset) {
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
     * Converts the field to a scenario field; a missing field counts as deleted.
     *
     * @param gsonField field to convert, may be null
     * @param <T>       type of the field
     * @return the scenario field
     * @throws DataValidationException if the scenario field cannot be created
     */
    public static <T> ScenarioField<T> toScenarioField(@Nullable GsonScenarioField<T> gsonField) throws DataValidationException {
        // A missing field counts as deleted here, whereas ScenarioFieldTransformer.transform
        // treats it as unchanged. A reset field is deleted too, whatever value it carries.
        if (gsonField == null || gsonField.isReset()) {
            return ScenarioField.createDeleted();
        } else {
            return ScenarioField.createChanged(Optional.fromNullable(gsonField.getValue()));
        }
    }
}
