/*
 * Checks how Gson turns GsonValueField wrappers to and from JSON, with MockedGsonIssue and
 * MockedGsonIssueDescription as the containing entities. A field defined with a value is written
 * as the bare value, and a defined null is written as an explicit JSON null. An undefined field is
 * left out. Reading JSON back must keep an explicit null apart from a missing key. One Gson
 * instance, built once with no adapters registered on the builder, is shared by all tests.
 */
package com.atlassian.jpo.rest.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.provider.exceptions.TypeAdapterException;
import com.atlassian.jpo.rest.service.common.GsonValueField;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSerializationContext;

import java.io.IOException;
import java.lang.reflect.Type;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.mockito.Mock;
import org.mockito.junit.MockitoJUnit;

public class GsonValueFieldTypeAdapterTest {

   @Rule
   public final MethodRule initMockito = MockitoJUnit.rule();

   /**
    * Static and shared by every test; setUp must assign it before any test runs.
    */
   private static Gson GSON;
   @Mock
   private JsonSerializationContext context;
   @Mock
   private Type type;

   @BeforeClass
   public static void setUp() {
      GSON = new GsonBuilder().create();
   }

   /**
    * Passes only when serializing a GsonValueField on its own, not as a field of an entity, throws
    * TypeAdapterException; the equality check below runs only if no exception is thrown.
    */
   @Test(expected = TypeAdapterException.class)
   public void testSerialize() throws Exception {
      final GsonValueField<String> valueField = new GsonValueField<String>("Foo", true);
      final String serialized = GSON.toJson(valueField);
      assertEquals("\"Foo\"", serialized);
   }

   @Test
   public void testComplexObject() throws DataValidationException, IOException {

      final MockedGsonIssueDescription values = new MockedGsonIssueDescription(new GsonValueField<String>("Foo", true));
      final MockedGsonIssueDescription originals = new MockedGsonIssueDescription(new GsonValueField<String>("Bar", true));
      final MockedGsonIssue mockedIssue = new MockedGsonIssue("2314", values, originals);
      final String serialized = GSON.toJson(mockedIssue);
      // Each wrapper becomes its bare value rather than an object, and members appear in the order
      // MockedGsonIssue declares them: values, originals, id.
      assertEquals("{\"values\":{\"title\":\"Foo\"},\"originals\":{\"title\":\"Bar\"},\"id\":\"2314\"}", serialized);
   }

   @Test
   public void testComplexObjectNullValue() throws DataValidationException {
      final MockedGsonIssueDescription description = new MockedGsonIssueDescription(new GsonValueField<String>(null, true));
      final String serialized = GSON.toJson(description);
      // The builder does not enable serializeNulls, yet a defined null is expected to stay in the
      // output as an explicit null.
      assertEquals("{\"title\":null}", serialized);
   }

   @Test
   public void testComplexObjectUndefined() throws DataValidationException {
      // The second argument false marks the field undefined.
      final MockedGsonIssueDescription description = new MockedGsonIssueDescription(new GsonValueField<String>(null, false));
      final String serialized = GSON.toJson(description);
      // An undefined field drops the title key entirely, leaving an empty object.
      assertEquals("{}", serialized);
   }

   @Test
   public void testDeserializeDefinedValue() {
      final String json = "{\"title\":\"Foo\"}";
      MockedGsonIssueDescription description = GSON.fromJson(json, MockedGsonIssueDescription.class);
      assertNotNull(description.getTitle());
      assertEquals("Foo", description.getTitle().getValue());
      assertTrue(description.getTitle().isDefined());
   }

   @Test
   public void testDeserializeDefinedNull() {
      final String json = "{\"title\":null}";
      MockedGsonIssueDescription description = GSON.fromJson(json, MockedGsonIssueDescription.class);
      // An explicit JSON null still yields a wrapper object rather than a null field, so callers
      // can tell it apart from an absent key.
      assertNotNull(description.getTitle());
      assertNull(description.getTitle().getValue());
      // The wrapper is marked defined even though its value is null.
      assertTrue(description.getTitle().isDefined());
   }
}
