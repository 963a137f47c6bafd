/*
 * Checks that PluginJiraDatabaseTableNameConverter turns an entity's @Table value into an
 * upper-case, underscore-separated table name behind the converter's own prefix. It also checks
 * that a getter becomes a column name, and that repeated lookups hand back the same String
 * instance. A fresh converter subclass is built before each test, so no cached name carries over
 * between tests.
 */
package com.atlassian.rm.common.plugin.ao;

import com.atlassian.jpo.common.schema.JpoAoEntity;

import java.lang.reflect.Method;

import net.java.ao.schema.Table;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PluginJiraDatabaseTableNameConverterTest
{
    private TestPluginJiraDatabaseTableNameConverter examinee;

    @Before
    public void setUp()
    {
        examinee = new TestPluginJiraDatabaseTableNameConverter();
    }

    @Test
    public void testGetUnknownTable()
    {
        String tableName = examinee.getTableName(TestEntitySchema.class);

        // The camel-case value testEntitySchema1 becomes TEST_ENTITY_SCHEMA1, and the prefix is
        // read back from the converter rather than assumed to be FOO_.
        assertEquals(examinee.getAoTablePrefix() + "TEST_ENTITY_SCHEMA1", tableName);
    }

    @Test
    public void testGetTableCaching()
    {
        String tableName = examinee.getTableName(TestEntitySchema.class);
        String tableName2 = examinee.getTableName(TestEntitySchema.class);

        assertEquals(examinee.getAoTablePrefix() + "TEST_ENTITY_SCHEMA1", tableName);
        // Reference identity, not equals, shows that the second call returned the cached String
        // instead of building a new one.
        assertTrue(tableName == tableName2);
    }


    @Test
    public void testGetColumn() throws NoSuchMethodException
    {
        Method method = TestEntitySchema.class.getMethod("getSomething");
        String columnName = examinee.getColumnName(method);

        // The get prefix is dropped from getSomething and the rest is upper-cased.
        assertEquals("SOMETHING", columnName);
    }

    @Test
    public void testGetColumnCaching() throws NoSuchMethodException
    {
        Method method = TestEntitySchema.class.getMethod("getSomething");
        String columnName = examinee.getColumnName(method);
        String columnName2 = examinee.getColumnName(method);
         assertEquals("SOMETHING", columnName);
         assertTrue(columnName == columnName2);
    }

    @Table("testEntitySchema1")
    private static interface TestEntitySchema extends JpoAoEntity
    {
        public Double getSomething();
    }

    private class TestPluginJiraDatabaseTableNameConverter extends PluginJiraDatabaseTableNameConverter
    {
        public TestPluginJiraDatabaseTableNameConverter()
        {
            super("FOO_");
        }
    }
}
