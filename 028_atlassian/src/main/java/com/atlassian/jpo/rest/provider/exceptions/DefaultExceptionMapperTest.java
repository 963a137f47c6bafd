/*
 * Checks that DefaultExceptionMapper answers an arbitrary runtime exception with a server error
 * response.
 */
package com.atlassian.jpo.rest.provider.exceptions;

import static com.atlassian.jpo.rest.tools.Responses.assertServerError;

import javax.ws.rs.core.Response;

import org.junit.Test;

public class DefaultExceptionMapperTest {

   private static final DefaultExceptionMapper TESTEE = new DefaultExceptionMapper();

   @Test
   public void testToResponse() throws Exception {
      try {
         Integer x = null;
         // Unboxing the null Integer throws a real NullPointerException with a stack trace.
         x.byteValue();
      } catch (Exception e) {
         final Response result = TESTEE.toResponse(e);
         assertServerError(result);
      }
   }
}
