// Stand-in for the host's entity-engine row: named fields and lists of related rows.
package org.ofbiz.core.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps fields and related rows in plain maps filled by set and addRelated; getRelated returns a
 * new copy of the list, which is empty when none were added.
 */
public class GenericValue
{
    private final Map<String, Object> fields = new HashMap<String, Object>();
    private final Map<String, List<GenericValue>> related = new HashMap<String, List<GenericValue>>();

    public void set(final String name, final Object value)
    {
        fields.put(name, value);
    }

    public Object get(final String name)
    {
        return fields.get(name);
    }

    public String getString(final String name)
    {
        final Object value = fields.get(name);
        return value == null ? null : value.toString();
    }

    public void addRelated(final String relationName, final GenericValue value)
    {
        List<GenericValue> values = related.get(relationName);
        if (values == null)
        {
            values = new ArrayList<GenericValue>();
            related.put(relationName, values);
        }
        values.add(value);
    }

    /** The rows related by the given relation; empty when none. */
    public List<GenericValue> getRelated(final String relationName) throws GenericEntityException
    {
        final List<GenericValue> values = related.get(relationName);
        return values == null ? new ArrayList<GenericValue>() : new ArrayList<GenericValue>(values);
    }
}
