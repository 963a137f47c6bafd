package com.atlassian.jpo.rest.service.common;

import com.google.common.collect.Lists;

/**
 * Very simple wrapper for {@link Lists} to create {@link GsonArrayList}s
 * instead of normal {@link java.util.ArrayList}s.
 */
public class GsonLists {

    public static <T> GsonArrayList<T> newArrayList() {
        return new GsonArrayList<T>();
    }

    public static <T> GsonArrayList<T> newArrayList(Iterable<? extends T> elements) {
        // Lists.newArrayList materialises any Iterable first, since the ArrayList copy constructor
        // needs a Collection.
        return new GsonArrayList<T>(Lists.newArrayList(elements));
    }
}
