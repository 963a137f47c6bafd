/*
 * Checks that Utf8StreamIoProvider wraps streams in a reader and writer using UTF-8; getEncoding
 * reports the charset's historical name, hence the expected "UTF8" without a hyphen.
 */
package com.atlassian.jpo.rest.provider;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

public class Utf8StreamProviderTest {

   @Rule
   public final MethodRule initMockito = MockitoJUnit.rule();

   @Mock
   private OutputStream outputStream;

   @Mock
   private InputStream inputStream;

   @Test
   public void testEncodingWriter() throws Exception {
      assertEquals("UTF8", new Utf8StreamIoProvider().getOutputStreamWriter(outputStream).getEncoding());
   }

   @Test
   public void testEncodingReader() throws Exception {
      assertEquals("UTF8", new Utf8StreamIoProvider().getInputStreamReader(inputStream).getEncoding());
   }

}
