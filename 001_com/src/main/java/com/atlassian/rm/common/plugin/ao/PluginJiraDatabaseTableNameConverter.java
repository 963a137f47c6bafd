/*
 * Table names come from ActiveObjects' Atlassian table converter, wired to prepend this plug-in's
 * prefix, and column names come from its field converter. Both results are kept in concurrent
 * maps, keyed by entity class and by getter method, so each name is converted once per converter
 * instance. Subclasses supply only the prefix.
 */
package com.atlassian.rm.common.plugin.ao;

import com.atlassian.jpo.common.schema.JpoAoEntity;
import com.atlassian.jpo.common.schema.NameConverter;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.java.ao.atlassian.AtlassianFieldNameConverter;
import net.java.ao.atlassian.AtlassianTableNameConverter;
import net.java.ao.atlassian.TablePrefix;

/**
 * Names tables and columns the way the host's ActiveObjects names them for this plug-in: the plug-in's table
 * prefix followed by the upper-case, underscored @Table value, and upper-case, underscored getter names.
 * Each name is computed once and then served from a cache.
 */
public abstract class PluginJiraDatabaseTableNameConverter implements NameConverter
{
    private final String aoTablePrefix;
    private final AtlassianTableNameConverter tableNameConverter;
    private final AtlassianFieldNameConverter fieldNameConverter = new AtlassianFieldNameConverter();
    private final ConcurrentMap<Class<?>, String> tableNames = new ConcurrentHashMap<Class<?>, String>();
    private final ConcurrentMap<Method, String> columnNames = new ConcurrentHashMap<Method, String>();

    protected PluginJiraDatabaseTableNameConverter(final String aoTablePrefix)
    {
        this.aoTablePrefix = aoTablePrefix;
        // The anonymous TablePrefix captures the constructor argument, so the converter prepends
        // the same prefix that getAoTablePrefix returns.
        this.tableNameConverter = new AtlassianTableNameConverter(new TablePrefix()
        {
            @Override
            public String prepend(String name)
            {
                return aoTablePrefix + name;
            }
        });
    }

    public String getAoTablePrefix()
    {
        return aoTablePrefix;
    }

    @Override
    public <TAOClass extends JpoAoEntity> String getTableName(Class<TAOClass> aoClass)
    {
        // The lookup checks, then calls putIfAbsent, then reads again. Two threads may both
        // compute a name, but only the first stored value is kept and both threads return it.
        String name = tableNames.get(aoClass);
        if (name == null)
        {
            tableNames.putIfAbsent(aoClass, tableNameConverter.getName(aoClass));
            name = tableNames.get(aoClass);
        }
        return name;
    }

    @Override
    public String getColumnName(Method method)
    {
        // Uses the same check, putIfAbsent and re-read scheme as getTableName, keyed by getter
        // method.
        String name = columnNames.get(method);
        if (name == null)
        {
            columnNames.putIfAbsent(method, fieldNameConverter.getName(method));
            name = columnNames.get(method);
        }
        return name;
    }
}
