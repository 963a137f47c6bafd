/*
 * Carries a ValueField across the REST boundary as a value plus a flag saying whether the field
 * was set at all, so a field set to null differs from an unset one. fromCoreEntity and
 * toCoreEntity convert between the two forms, and GSON handles this type through the annotated
 * adapter factory.
 */
package com.atlassian.jpo.rest.service.common;

import com.atlassian.jpo.common.ValueField;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.adapter.GsonValueFieldTypeAdapterFactory;
import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.base.Optional;
import com.google.gson.annotations.JsonAdapter;

import javax.annotation.Nullable;

/**
 * JSON Entity for {@link ValueField} instances.
 */
@JsonAdapter(GsonValueFieldTypeAdapterFactory.class)
public class GsonValueField<T> implements GsonEntity {
    /**
     * Null both when the field is undefined and when it is defined with no value; only defined
     * tells these apart.
     */
    private final T value;
    private final boolean defined;

    /**
     * Default constructor, creating an undefined field.
     */
    @SuppressWarnings("unused")
    GsonValueField() {
        value = null;
        defined = false;
    }

    public GsonValueField(@Nullable final T value, final boolean defined) {
        this.value = value;
        this.defined = defined;
    }

    public T getValue() {
        return value;
    }

    public boolean isDefined() {
        return defined;
    }

    public static <T> GsonValueField<T> fromCoreEntity(final ValueField<T> valueField) {
        return new GsonValueField<T>(valueField.getValue().orNull(), valueField.isDefined());
    }

    public ValueField<T> toCoreEntity() throws DataValidationException {
        // An undefined field drops any stored value, so new GsonValueField<>(5, false) converts to
        // an undefined ValueField.
        if (this.defined) {
            return ValueField.createDefined(Optional.fromNullable(this.value));
        } else {
            return ValueField.createUndefined();
        }
    }
}
