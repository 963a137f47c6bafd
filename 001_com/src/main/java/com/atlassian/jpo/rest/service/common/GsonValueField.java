/*
 * Carries a value that may be null together with a separate flag saying whether the value is
 * defined, and converts both ways with the core ValueField; serialization goes through the adapter
 * factory named on the class.
 */
package com.atlassian.jpo.rest.service.common;

import com.atlassian.jpo.common.ValueField;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.adapter.GsonValueFieldTypeAdapterFactory;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.JsonAdapter;

import javax.annotation.Nullable;

/**
 * Gson DTO for {@link com.atlassian.jpo.common.ValueField}
 *
 * @param <T> wrapped value type
 */
@JsonAdapter(GsonValueFieldTypeAdapterFactory.class)
public class GsonValueField<T> implements JpoRestEntity {
    private final T value;
    private final boolean defined;

    /**
     * Gson starts from an undefined field with a null value until it fills the fields.
     */
    @SuppressWarnings("unused") // used by Gson only
    GsonValueField() {
        value = null;
        defined = false;
    }

    public GsonValueField(@Nullable T value, boolean defined) {
        this.value = value;
        this.defined = defined;
    }

    public T getValue() {
        return value;
    }

    public boolean isDefined() {
        return defined;
    }

    public static <T> GsonValueField<T> fromCoreEntity(ValueField<T> valueField) {
        // An absent core value becomes null here, while the defined flag is copied across
        // unchanged.
        return new GsonValueField<>(valueField.getValue().orNull(), valueField.isDefined());
    }

    public ValueField<T> toCoreEntity() throws DataValidationException {
        // A defined field with a null value maps to a defined ValueField holding Optional.absent,
        // not to an undefined one; for example (null, true) gives createDefined(absent), and (x,
        // false) gives createUndefined and drops x.
        if (defined) {
            return ValueField.createDefined(Optional.fromNullable(value));
        } else {
            return ValueField.createUndefined();
        }
    }
}
