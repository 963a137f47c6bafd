package com.atlassian.jpo.views.common.data.common;

/**
 * Supplies data that is serialised to JSON with Gson.
 *
 * @param <T> the type of the data provided
 */
public interface GsonDataProvider<T> {
    /**
     * May throw any exception; BaseGsonWebResourceDataProvider writes it out as an error entity.
     */
    T getData() throws Exception;
}
