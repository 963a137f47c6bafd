package com.atlassian.jpo.rest.adapter;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

/**
 * Dummy entity to test {@link GsonValueField} type adapter with the outside world.
 *
 */
class MockedGsonIssue implements GsonEntity {
   /**
    * The declaration order of these fields sets the key order asserted in testComplexObject.
    */
   @Expose
   private MockedGsonIssueDescription values;

   @Expose
   private MockedGsonIssueDescription originals;

   @Expose
   private String id;

   /**
    * Gson creates instances through this no-argument constructor when reading JSON.
    */
   @SuppressWarnings("unused")
   @Deprecated
   private MockedGsonIssue() {
      //only for GSON use
   }

   public MockedGsonIssue(final String id, final MockedGsonIssueDescription values, final MockedGsonIssueDescription originals) {
      this.id = id;
      this.values = values;
      this.originals = originals;
   }
}
