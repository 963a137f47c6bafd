/*
 * Checks GsonException.from, which converts a Throwable and its chain of causes into a form with
 * message, stack trace, type and nested cause. The three tests cover a single exception, one
 * wrapped cause, and a cause chain that loops back on itself.
 */
package com.atlassian.jpo.rest.provider.exceptions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.when;

import org.junit.Test;
import org.mockito.Mockito;

public class GsonExceptionTest {

   @Test
   public void testFromWithCause() throws Exception {
      try {
         Integer x = null;
         x.byteValue();
      } catch (Exception e) {
         try {
            // Exception(Throwable) takes the cause's toString as its message, so the outer message
            // is non-null here.
            throw new Exception(e);
         } catch (Exception e2) {
            final GsonException gsonException = GsonException.from(e2);
            assertNotNull(gsonException.getMessage());
            assertNotNull(gsonException.getStackTrace());
            assertNotNull(gsonException.getType());
            assertNotNull(gsonException.getCause());
         }
      }
   }

   @Test
   public void testFromWithCyclicCause() throws Exception {
      try {
         Integer x = null;
         x.byteValue();
      } catch (Exception e) {
         final Exception mock1 = Mockito.mock(Exception.class);
         when(mock1.getMessage()).thenReturn(e.getMessage());
         when(mock1.getStackTrace()).thenReturn(e.getStackTrace());
         final Exception mock2 = Mockito.mock(Exception.class);
         when(mock2.getMessage()).thenReturn(e.getMessage());
         when(mock2.getStackTrace()).thenReturn(e.getStackTrace());
         // mock1 and mock2 name each other as cause, forming a loop that following getCause alone
         // would never leave.
         when(mock1.getCause()).thenReturn(mock2);
         when(mock2.getCause()).thenReturn(mock1);
         final GsonException gsonException = GsonException.from(mock1);
         // Null because the mocks return the NullPointerException's message, which these tests
         // expect to be null.
         assertNull(gsonException.getMessage());
         assertNotNull(gsonException.getStackTrace());
         assertNotNull(gsonException.getType());
         assertNotNull(gsonException.getCause());
         // The loop is cut after one step: mock2 is converted, but its cause, which points back to
         // mock1, is dropped.
         assertNull(gsonException.getCause().getCause());
      }
   }

   @Test
   public void testFromWithoutCause() throws Exception {
      try {
         Integer x = null;
         x.byteValue();
      } catch (Exception e) {
         final GsonException gsonException = GsonException.from(e);
         assertNull(gsonException.getMessage());
         assertNotNull(gsonException.getStackTrace());
         assertNotNull(gsonException.getType());
         // An exception with no cause converts to a form whose cause is null.
         assertNull(gsonException.getCause());
      }
   }
}
