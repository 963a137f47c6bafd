/*
 * Wraps one Gson instance that reads and writes only @Expose fields and handles GsonValueField
 * through the registered factory; all three methods delegate to it.
 */
package com.atlassian.jpo.rest.provider;

import com.atlassian.jpo.rest.adapter.GsonValueFieldTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

public class GsonJsonTransformer
{
    //---------------------------------------------------------------------------------------------------------------------------------------------

    private final Gson gson = new GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .registerTypeAdapterFactory(new GsonValueFieldTypeAdapterFactory())
        .create();

    //---------------------------------------------------------------------------------------------------------------------------------------------

    public Object fromJson(InputStreamReader streamReader, Type genericType)
    {
        // Passing the generic type keeps type arguments such as List<GsonValueField<String>>
        // available, and the factory needs them to pick the element type.
        return gson.fromJson(streamReader, genericType);
    }

    public void toJson(Object object, Type genericType, OutputStreamWriter writer)
    {
        gson.toJson(object, genericType, writer);
    }

    public String toJson(Object object)
    {
        // Uses only the runtime class of object, so type arguments of the top-level object are
        // unknown; its members still use their declared field types.
        return gson.toJson(object);
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------
}
