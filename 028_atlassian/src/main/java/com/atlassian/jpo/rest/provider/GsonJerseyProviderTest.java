/*
 * Tests the UTF-8 Jersey provider that reads and writes GsonEntity types through a
 * GsonJsonTransformer, with stream wrapping handed to a Utf8StreamIoProvider. Mocks of both are
 * injected through the two-argument constructor, and setup makes the stream provider return a
 * mocked reader and writer for the entity streams. The read and write tests check that the reader
 * or writer is closed whether the Gson call succeeds or throws, and that the exception still
 * propagates. The remaining tests use the no-argument constructor and cover size reporting and
 * which classes are accepted.
 */
package com.atlassian.jpo.rest.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.google.gson.annotations.Expose;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

public class GsonJerseyProviderTest {
   @Rule
   public final MethodRule initMockito = MockitoJUnit.rule();
   @Mock
   private GsonJsonTransformer gson;
   @Mock
   private Utf8StreamIoProvider streamIo;
   @Mock
   private InputStream inputStream;
   @Mock
   private InputStreamReader streamReader;
   @Mock
   private Type genericType;
   @Mock
   private InputStream entityStream;
   @Mock
   private OutputStream outputStream;
   @Mock
   private OutputStreamWriter streamWriter;
   @Mock
   private GsonEntity expected;

   @Before
   public void setup() throws UnsupportedEncodingException {
      // Only these exact stream instances are stubbed, so readFrom and writeTo must be given
      // entityStream and outputStream to receive the mocked reader and writer.
      when(streamIo.getInputStreamReader(entityStream)).thenReturn(streamReader);
      when(streamIo.getOutputStreamWriter(outputStream)).thenReturn(streamWriter);
   }

   @Test(expected = RuntimeException.class)
   public void verifyClosedReaderInException() throws Exception {
      // The transformer fails while parsing; the test expects this RuntimeException to escape
      // readFrom.
      when(gson.fromJson(streamReader, genericType)).thenThrow(new RuntimeException());

      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8(gson, streamIo);
      try {
         // Only the generic type and stream are supplied; the class, annotations, media type and
         // headers are null, so reading must not depend on them.
         final Object result = testee.readFrom(null, genericType, null, null, null, entityStream);

         assertEquals(expected, result);
      } finally {
         // Runs while the exception is propagating, proving the reader is closed on the failure
         // path.
         verify(streamReader).close();
      }
   }

   @Test
   public void testReadOk() throws Exception {
      when(gson.fromJson(streamReader, genericType)).thenReturn(expected);

      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8(gson, streamIo);
      try {
         testee.readFrom(null, genericType, null, null, null, entityStream);
      } finally {
         // The reader must also be closed when parsing succeeds.
         verify(streamReader).close();
      }
   }

   @Test(expected = RuntimeException.class)
   public void verifyClosedWriterInException() throws Exception {
      // The null entity matches the null object passed to writeTo below, so this stub is the one
      // that fires.
      doThrow(new RuntimeException()).when(gson).toJson(null, genericType, streamWriter);

      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8(gson, streamIo);
      
      try {
         testee.writeTo(null, null, genericType, null, null, null, outputStream);
      } finally {
         // Proves the writer is closed even though toJson threw.
         verify(streamWriter).close();
      }
   }

   @Test
   public void testSize() throws Exception {
      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
      // -1 is the JAX-RS value for an unknown length, leaving the container to determine the
      // content length.
      assertEquals(-1L, testee.getSize(null, null, null, null, null));
   }

   @Test
   public void testIsReadableWithJpoRestEntity() throws Exception {
      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
      // Accepted because the class implements GsonEntity, not because of its fields.
      assertTrue(testee.isReadable(GsonSomeEntity.class, null, null, null));
   }

   @Test
   public void testIsWritableWithJpoRestEntity() throws Exception {
      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
      assertTrue(testee.isWriteable(GsonSomeEntity.class, null, null, null));
   }

   @Test
   public void testNotReadable() throws Exception {
      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
      // String does not implement GsonEntity and is refused.
      assertFalse(testee.isReadable(String.class, null, null, null));
   }

   @Test
   public void testNotWritable() throws Exception {
      final GsonJerseyProviderUtf8 testee = new GsonJerseyProviderUtf8();
      assertFalse(testee.isWriteable(String.class, null, null, null));
   }

   /**
    * Minimal GsonEntity used only for its class in the readable and writable checks.
    */
   private static class GsonSomeEntity implements GsonEntity {
      @Expose
      private String foo;

      @SuppressWarnings("unused")
      @Deprecated
      private GsonSomeEntity() {
         //GSON use only
      }

      public GsonSomeEntity(final String foo) {
         this.foo = foo;
      }
   }
}
