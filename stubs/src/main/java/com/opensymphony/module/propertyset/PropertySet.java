// Stand-in for the host's property set: named text values of one owner (e.g. a user), held in memory.
package com.opensymphony.module.propertyset;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertySet
{
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public boolean exists(final String key)
    {
        return values.containsKey(key);
    }

    /** Null when the key holds no value. */
    public String getText(final String key)
    {
        return values.get(key);
    }

    public void setText(final String key, final String value)
    {
        if (value == null)
        {
            values.remove(key);
        }
        else
        {
            values.put(key, value);
        }
    }

    public void remove(final String key)
    {
        values.remove(key);
    }
}
