/*
 * Records undo and commit hooks in the order they are registered, so TransactionHandler can commit
 * or roll them back once the action finishes. Transactionals share one list with plain
 * rollbackables, so both kinds are rolled back on failure.
 */
package com.atlassian.jpo.common.transaction;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class Registry
{
    private final List<Rollbackable> rollbackables = Lists.newArrayList();

    public <T> T run(final Rollbackable<T> rollbackable) throws Exception
    {
        // Registered before perform runs, so its rollback is still called if perform itself
        // throws.
        rollbackables.add(rollbackable);
        return rollbackable.perform();
    }

    public void add(final Transactional transactional)
    {
        rollbackables.add(transactional);
    }

    Collection<Rollbackable> getRollbackable() {
        return rollbackables;
    }

    Collection<Transactional> getTransactionals() {
        // Lazy Guava view over the list, filtered to Transactional and cast; it reflects hooks
        // added later.
        return Collections2.transform(Collections2.filter(rollbackables, new Predicate<Rollbackable>()
        {
            @Override
            public boolean apply(final Rollbackable input)
            {
                return input instanceof Transactional;
            }
        }), new Function<Rollbackable, Transactional>()
        {
            @Override
            public Transactional apply(final Rollbackable input)
            {
                return (Transactional) input;
            }
        });
    }
}
