/*
 * Gson factory that hands out a GsonValueFieldTypeAdapter for GsonValueField types and returns
 * null for every other type, so Gson falls through to its other adapters.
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
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type)
    {
        if (type.getRawType().equals(GsonValueField.class))
        {
            try
            {
                // Throws ClassCastException when the type has no type argument, such as a raw
                // GsonValueField requested at top level rather than as a declared field of an
                // enclosing object; the catch wraps it in TypeAdapterException.
                final Type typeArgument = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
                return (TypeAdapter<T>) new GsonValueFieldTypeAdapter(gson, typeArgument);                
            }
            catch (Exception e)
            {
                throw new TypeAdapterException("De-/Serializing of GsonValueField can only be done as part of a complex object.", e);
            }
        }
        return null;
    }
}
