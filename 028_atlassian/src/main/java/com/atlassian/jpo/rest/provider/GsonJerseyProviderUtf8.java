/*
 * Lets a JAX-RS runtime turn application/json request bodies into GsonEntity types and GsonEntity
 * responses back into JSON. A read wraps the entity stream in a reader from the stream provider
 * and hands it to the Gson transformer together with the generic type. A write does the same with
 * a writer. The transformer and the stream provider are fixed at construction and shared by every
 * call.
 */
package com.atlassian.jpo.rest.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/**
 * Reads and writes GsonEntity request and response bodies as UTF-8 JSON. The stream reader or writer is
 * closed whether or not the conversion succeeds.
 */
@Provider
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class GsonJerseyProviderUtf8 implements MessageBodyReader<Object>, MessageBodyWriter<Object>
{
    private final GsonJsonTransformer gson;
    private final Utf8StreamIoProvider streamIo;

    /**
     * Public no-argument constructor, so the JAX-RS runtime can instantiate the provider; it
     * builds its own transformer and stream provider.
     */
    public GsonJerseyProviderUtf8()
    {
        this(new GsonJsonTransformer(), new Utf8StreamIoProvider());
    }

    /**
     * Package-private, so code in the same package can supply its own transformer and stream
     * provider.
     */
    GsonJerseyProviderUtf8(GsonJsonTransformer gson, Utf8StreamIoProvider streamIo)
    {
        this.gson = gson;
        this.streamIo = streamIo;
    }

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
    {
        // Only the class is checked: GsonEntity or any subtype qualifies, whatever the generic
        // type, annotations or media type.
        return GsonEntity.class.isAssignableFrom(type);
    }

    @Override
    public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException
    {
        final InputStreamReader reader = streamIo.getInputStreamReader(entityStream);
        try
        {
            // genericType is passed instead of the raw class so that type arguments of a
            // parameterized entity reach Gson.
            return gson.fromJson(reader, genericType);
        }
        finally
        {
            reader.close();
        }
    }

    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
    {
        return GsonEntity.class.isAssignableFrom(type);
    }

    @Override
    public long getSize(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
    {
        // -1 tells the JAX-RS runtime that the length is not known in advance, so it does not take
        // a Content-Length from this provider.
        return -1;
    }

    @Override
    public void writeTo(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException
    {
        final OutputStreamWriter writer = streamIo.getOutputStreamWriter(entityStream);
        try
        {
            gson.toJson(object, genericType, writer);
        }
        finally
        {
            // Closing the OutputStreamWriter also flushes its buffered characters into
            // entityStream; without the close, part of the JSON could stay unwritten.
            writer.close();
        }
    }
}
