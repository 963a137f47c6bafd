/*
 * Lets Gson write and read a GsonValueField wrapper as its bare inner value. It also lets the
 * writer tell a value left undefined apart from one explicitly set to null. The inner value is
 * handled by Gson using the type argument captured by the factory.
 */
package com.atlassian.jpo.rest.adapter;

import com.atlassian.jpo.rest.service.common.GsonValueField;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class GsonValueFieldTypeAdapter<T> extends TypeAdapter<GsonValueField<T>>
{
    private final Gson gson;
    /**
     * The type argument of the wrapper, for example Long for GsonValueField<Long>. Both directions
     * hand it to Gson for the inner value.
     */
    private final Type typeArgument;

    public GsonValueFieldTypeAdapter(Gson gson, Type typeArgument)
    {
        this.gson = gson;
        this.typeArgument = typeArgument;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(JsonWriter out, GsonValueField<T> valueField) throws IOException
    {
        if (valueField == null)
        {
            // A missing wrapper is written as null, subject to the writer's current serializeNulls
            // setting.
            out.nullValue();
            return;
        }
        if (valueField.getValue() != null)
        {
            final T value = valueField.getValue();
            gson.toJson(value, typeArgument, out);
        }
        else
        {
            // a null is only written out when the field was explicitly defined
            boolean serializeNulls = out.getSerializeNulls();
            // A null string value goes through nullValue. With serializeNulls false, the pending
            // field name is dropped, so an undefined field is left out of the object, while a
            // defined one appears as "key": null. The previous setting is restored so later fields
            // are unaffected.
            out.setSerializeNulls(valueField.isDefined());
            out.value((String) null);
            out.setSerializeNulls(serializeNulls);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GsonValueField<T> read(JsonReader in) throws IOException
    {
        final T value = gson.fromJson(in, typeArgument);
        // Gson calls read only for keys present in the JSON, so every wrapper built here is marked
        // defined, even when the value read is null.
        return new GsonValueField<>(value, true);
    }

}
