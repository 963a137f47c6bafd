/*
 * Checks that a value field converts correctly between the core ValueField and the REST
 * GsonValueField, in both directions. It covers three states: a defined field with a value, a
 * defined field with no value, and an undefined field. GsonValueField.fromCoreEntity converts core
 * to REST, and toCoreEntity converts back. The constructor's second argument sets the defined
 * flag. Each test builds one side and checks both the value and the defined flag on the other
 * side.
 */
package com.atlassian.jpo.rest.service.common;

import com.atlassian.jpo.common.ValueField;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import org.junit.Assert;
import org.junit.Test;

public class GsonValueFieldTest {

    @Test
    public void testFromValueFieldDefinedValue() throws DataValidationException {

        ValueField<String> coreEntity = ValueField.createDefined(Optional.of("Foo"));
        GsonValueField<String> restEntity = GsonValueField.fromCoreEntity(coreEntity);

        Assert.assertEquals("Foo", restEntity.getValue());
        Assert.assertTrue(restEntity.isDefined());

    }

    @Test
    public void testFromValueFieldDefinedNull() throws DataValidationException {

        // A defined field with an absent Optional must stay defined on the REST side. Only
        // isDefined tells it apart from the undefined case, since both have a null value.
        ValueField<String> coreEntity = ValueField.createDefined(Optional.<String>absent());
        GsonValueField<String> restEntity = GsonValueField.fromCoreEntity(coreEntity);

        Assert.assertEquals(null, restEntity.getValue());
        Assert.assertTrue(restEntity.isDefined());

    }

    @Test
    public void testFromValueFieldUndefined() {

        ValueField<String> coreEntity = ValueField.createUndefined();
        GsonValueField<String> restEntity = GsonValueField.fromCoreEntity(coreEntity);

        Assert.assertEquals(null, restEntity.getValue());
        Assert.assertFalse(restEntity.isDefined());

    }

    @Test
    public void testToValueFieldDefinedValue() throws DataValidationException {

        GsonValueField<String> restEntity = new GsonValueField<String>("Foo", true);
        ValueField<String> coreEntity = restEntity.toCoreEntity();

        Assert.assertEquals("Foo", coreEntity.getValue().get());
        Assert.assertTrue(coreEntity.isDefined());

    }

    @Test
    public void testToValueFieldDefinedNull() throws DataValidationException {

        // A null value with the flag set to true must come back as defined with an absent
        // Optional, not as undefined.
        GsonValueField<String> restEntity = new GsonValueField<String>(null, true);
        ValueField<String> coreEntity = restEntity.toCoreEntity();

        Assert.assertFalse(coreEntity.getValue().isPresent());
        Assert.assertTrue(coreEntity.isDefined());

    }

    @Test
    public void testToValueFieldUndefined() throws DataValidationException {

        GsonValueField<String> restEntity = new GsonValueField<String>(null, false);
        ValueField<String> coreEntity = restEntity.toCoreEntity();

        // An undefined REST field still yields a non-null Optional from getValue, so isPresent can
        // be called here without a null check.
        Assert.assertFalse(coreEntity.getValue().isPresent());
        Assert.assertFalse(coreEntity.isDefined());

    }

}
