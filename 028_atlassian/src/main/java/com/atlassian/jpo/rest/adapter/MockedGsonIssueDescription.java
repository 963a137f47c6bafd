package com.atlassian.jpo.rest.adapter;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.atlassian.jpo.rest.service.common.GsonValueField;
import com.google.gson.annotations.Expose;

/**
 * Dummy entity to test {@link GsonValueField} type adapter with the outside world.
 *
 */
class MockedGsonIssueDescription implements GsonEntity {
   /**
    * Left null when the JSON has no title key, so getTitle can return null as well as an undefined
    * field.
    */
   @Expose
   private GsonValueField<String> title;

   @SuppressWarnings("unused")
   @Deprecated
   private MockedGsonIssueDescription() {
      //only for GSON use
   }

   MockedGsonIssueDescription(final GsonValueField<String> title) {
      this.title = title;
   }

   public GsonValueField<String> getTitle() {
      return title;
   }
}
