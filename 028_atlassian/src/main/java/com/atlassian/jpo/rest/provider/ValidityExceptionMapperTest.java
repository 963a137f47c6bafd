/*
 * Checks that ValidityExceptionMapper turns a DataValidationException into a 400 Bad Request
 * response. The exception is an unstubbed mock, so the status must not depend on its message or
 * contents.
 */
package com.atlassian.jpo.rest.provider;

import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static org.junit.Assert.assertEquals;

import com.atlassian.jpo.common.validation.DataValidationException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

public class ValidityExceptionMapperTest {

   @Rule
   public final MethodRule initMockito = MockitoJUnit.rule();

   @Mock
   private DataValidationException exception;

   @Test
   public void testStatusCode() throws Exception {
      assertEquals(BAD_REQUEST.getStatusCode(), new ValidityExceptionMapper().toResponse(exception).getStatus());
   }
}
