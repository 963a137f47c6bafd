/*
 * Work run by TransactionHandler with a Registry that collects undo and commit hooks.
 */
package com.atlassian.jpo.common.transaction;

public interface Action<T, U extends Registry>
{
    T apply(final U context) throws Exception;
}
