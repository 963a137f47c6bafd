/*
 * Wraps raw entity streams in readers and writers that use UTF-8 rather than the platform default
 * charset.
 */
package com.atlassian.jpo.rest.provider;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

class Utf8StreamIoProvider
{
    //---------------------------------------------------------------------------------------------------------------------------------------------

    private static final String ENCODING = "UTF-8";

    //---------------------------------------------------------------------------------------------------------------------------------------------

    InputStreamReader getInputStreamReader(final InputStream entityStream) throws UnsupportedEncodingException
    {
        // UTF-8 is one of the charsets every Java platform must support, so the declared
        // UnsupportedEncodingException is not expected in practice.
        return new InputStreamReader(entityStream, ENCODING);
    }

    OutputStreamWriter getOutputStreamWriter(final OutputStream entityStream) throws UnsupportedEncodingException
    {
        // The writer buffers encoded characters, so bytes reach entityStream only after a flush or
        // close, and closing it also closes entityStream.
        return new OutputStreamWriter(entityStream, ENCODING);
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------
}
