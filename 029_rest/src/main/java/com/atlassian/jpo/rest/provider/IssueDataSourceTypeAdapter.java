/*
 * Gson deserializer that turns a JSON string into an IssueDataSourceType by matching an enum
 * constant's name.
 */
package com.atlassian.jpo.rest.provider;

import com.atlassian.jpo.issuesource.data.IssueDataSourceType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class IssueDataSourceTypeAdapter implements JsonDeserializer<IssueDataSourceType>
{

    @Override
    public IssueDataSourceType deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException
    {
        final String asString = jsonElement.getAsString();
        // valueOf is case-sensitive, and it throws IllegalArgumentException rather than
        // JsonParseException when the string names no constant.
        return IssueDataSourceType.valueOf(asString);
    }
}
