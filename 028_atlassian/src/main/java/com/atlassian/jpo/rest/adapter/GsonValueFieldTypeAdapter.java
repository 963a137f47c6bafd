/*
 * Serializes and deserializes GsonValueField wrappers. The wrapped value goes to the shared Gson
 * with the captured type argument, so the wrapper never appears as a JSON object of its own. On
 * write, a present value is emitted as that value. A null value becomes JSON null only when the
 * field reports isDefined; otherwise the member is dropped. On read, every parsed value, null
 * included, comes back as a defined field.
 */
package com.atlassian.jpo.rest.adapter;

import com.atlassian.jpo.rest.service.common.GsonValueField;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * This class does the heavy lifting regarding the serialization/deserialization of GsonValueFields;
 *
 *
 */
public class GsonValueFieldTypeAdapter<T> extends TypeAdapter<GsonValueField<T>>
{
    //---------------------------------------------------------------------------------------------------------------------------------------------

    private final Gson gson;
    /**
     * Element type T of the declared GsonValueField<T>, which the factory reads from the generic
     * signature; Gson needs it because T is erased at runtime.
     */
    private final Type typeArgument;

    //---------------------------------------------------------------------------------------------------------------------------------------------

    public GsonValueFieldTypeAdapter(final Gson gson, final Type typeArgument)
    {
        this.gson = gson;
        this.typeArgument = typeArgument;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void write(final JsonWriter out, final GsonValueField<T> valueField) throws IOException
    {
        if (valueField == null)
        {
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
            // a null value is only written if the field is defined
            final boolean serializeNulls = out.getSerializeNulls();
            // With serializeNulls off, a null written right after a member name drops both the
            // name and the value, so an undefined field disappears from the output; the next line
            // restores the writer's own setting for later members.
            out.setSerializeNulls(valueField.isDefined());
            out.value((String) null);
            out.setSerializeNulls(serializeNulls);
        }
    }

    @Override
    public GsonValueField<T> read(final JsonReader in) throws IOException
    {
        // Gson reaches this only for a member that is present in the JSON, so even a JSON null
        // yields a defined field holding null.
        final T value = gson.fromJson(in, typeArgument);
        return new GsonValueField<T>(value, true);
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------

}
