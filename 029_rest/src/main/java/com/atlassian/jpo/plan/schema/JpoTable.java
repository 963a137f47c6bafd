/*
 * Builds a QueryDSL table path over an Active Objects entity interface, so plan code can run SQL
 * clauses against AO tables. Each getter declared on the interface becomes a typed column path,
 * keyed by the getter's name, and callers fetch it with path or col using names such as
 * "getTitle".
 */
package com.atlassian.jpo.plan.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.ActiveObjectsRelationalPathBase;
import com.atlassian.jpo.common.schema.JpoAoEntity;
import com.google.common.collect.Maps;
import com.mysema.query.types.Path;
import com.mysema.query.types.expr.ComparableExpressionBase;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * QueryDSL paths for one AO table of the plan data: one column per getter of the AO interface,
 * looked up by getter name.
 */
public class JpoTable<T extends JpoAoEntity> extends ActiveObjectsRelationalPathBase<T>
{
    private final Map<String, Path<?>> columns = Maps.newHashMap();

    JpoTable(final Class<T> aoType, final ActiveObjectsMediatorFactory mediatorFactory) throws NoSuchMethodException
    {
        super(aoType, mediatorFactory, aoType.getSimpleName());
        // getDeclaredMethods sees only getters declared on this interface itself, not inherited
        // ones; the id path is reached through id() instead.
        for (Method getter : aoType.getDeclaredMethods())
        {
            final String column = getColumnName(getter.getName());
            final Class<?> type = getter.getReturnType();
            // The return type picks the column kind: String, primitive boolean and Double map
            // directly, and any other type, such as the long of getPlanId, becomes a Long number
            // column.
            columns.put(getter.getName(), type == String.class ? createString(column)
                    : type == boolean.class ? createBoolean(column)
                    : type == Double.class ? createNumber(column, Double.class)
                    : createNumber(column, Long.class));
        }
    }

    public Iterable<String> getters()
    {
        return columns.keySet();
    }

    @SuppressWarnings("unchecked")
    public <C> Path<C> path(final String getter)
    {
        // An unknown getter name yields null, and the cast is unchecked, so the caller's C must
        // match the column's actual type.
        return (Path<C>) columns.get(getter);
    }

    @SuppressWarnings("unchecked")
    public <C extends Comparable> ComparableExpressionBase<C> col(final String getter)
    {
        return (ComparableExpressionBase<C>) columns.get(getter);
    }
}
