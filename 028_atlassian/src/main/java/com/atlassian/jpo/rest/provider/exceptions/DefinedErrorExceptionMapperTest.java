/*
 * Checks that DefinedErrorExceptionMapper turns a DefinedErrorException into a server error whose
 * entity is a GsonDefinedError. The entity carries the exception's message as its error text and,
 * when a cause exists, a converted exception.
 */
package com.atlassian.jpo.rest.provider.exceptions;

import static com.atlassian.jpo.rest.tools.Responses.assertServerError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.ws.rs.core.Response;

import org.junit.Test;

public class DefinedErrorExceptionMapperTest {

   private static final DefinedErrorExceptionMapper TESTEE = new DefinedErrorExceptionMapper();

   @Test
   public void testToResponse() throws Exception {
      try {
         Integer x = null;
         x.byteValue();
      } catch (Exception e) {
         try {
            // Throwing and catching wraps the NullPointerException cause in an exception that has
            // a filled stack trace.
            throw new DefinedErrorException("foo", e);
         } catch (DefinedErrorException dee) {
            final Response result = TESTEE.toResponse(dee);
            assertServerError(result);
            final GsonDefinedError definedError = (GsonDefinedError) result.getEntity();
            assertEquals("foo", definedError.getError());
            // The cause is carried into the entity.
            assertNotNull(definedError.getException());
         }
      }
   }

   @Test
   public void testToResponseNoCause() throws Exception {
      final Response result = TESTEE.toResponse(new DefinedErrorException("foo"));
      assertServerError(result);
      final GsonDefinedError definedError = (GsonDefinedError) result.getEntity();
      assertEquals("foo", definedError.getError());
      // Without a cause the entity holds no exception at all, rather than an empty one.
      assertNull(definedError.getException());
   }
}
