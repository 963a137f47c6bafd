/*
 * Gson factory that builds a GsonValueFieldTypeAdapter for any GsonValueField type and declines
 * every other type. It takes the wrapper's declared type argument from the parameterized type, so
 * the adapter can handle the inner value.
 */
package com.atlassian.jpo.rest.adapter;

import com.atlassian.jpo.rest.provider.exceptions.TypeAdapterException;
import com.atlassian.jpo.rest.service.common.GsonValueField;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonValueFieldTypeAdapterFactory implements TypeAdapterFactory
{
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
        if (!type.getRawType().equals(GsonValueField.class))
        {
            // Returning null tells Gson to try its other factories.
            return null;
        }
        try
        {
            // A raw GsonValueField reaches here as a plain Class, so the cast fails and the
            // exception below is thrown. A field declared as GsonValueField<String> gives String.
            Type typeArgument = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
            // One adapter class serves every element type; the unchecked cast matches the type
            // Gson asked for.
            return (TypeAdapter<T>) new GsonValueFieldTypeAdapter<Object>(gson,typeArgument);
        }
        catch (Exception e)
        {
            throw new TypeAdapterException("De-/Serializing of GsonValueField can only be done as part of a complex object.", e);
        }
    }
}
