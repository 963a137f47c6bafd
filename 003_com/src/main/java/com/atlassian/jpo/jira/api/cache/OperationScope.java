package com.atlassian.jpo.jira.api.cache;

import com.google.common.base.Optional;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.cache.OperationScope")
class OperationScope
{
    /**
     * Each thread sees only its own id. A thread that never called setNewRandomId gets absent.
     */
    private final ThreadLocal<String> threadScope = new ThreadLocal<String>();

    /**
     * The OperationScope id that is associated to the current thread or absent if no id has been set.
     *
     * @return optional id of the current thread-scoped operation
     */
    Optional<String> getId()
    {
        return Optional.fromNullable(threadScope.get());
    }

    /**
     * Sets the ID associated with the current thread-scoped operation.
     *
     * @param operationScopeId new ID to set
     */
    private void setId(final String operationScopeId)
    {
        threadScope.set(operationScopeId);
    }

    /**
     * Sets a new random ID associated with the current thread-scoped operation.
     *
     * In most cases this should be done as soon as a web request begins, in order to implicitly invalidate any caches associated with
     * the operation
     *
     * @return new operation ID
     */
    String setNewRandomId()
    {
        // A random UUID, so in practice a new id never matches keys stored under an earlier one.
        String id = UUID.randomUUID().toString();
        setId(id);
        return id;
    }
}
