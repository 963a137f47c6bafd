package com.atlassian.jpo.rest.service.common;

import com.atlassian.jpo.rest.provider.GsonEntity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Extension of {@link ArrayList} that implements {@link GsonEntity} to signal
 * it is supported by the JPO GSON provider.
 */
public class GsonArrayList<T> extends ArrayList<T> implements GsonEntity {

    public GsonArrayList() {
    }

    public GsonArrayList(Collection<? extends T> c) {
        // Copies the elements, so later changes to c do not affect this list.
        super(c);
    }
}
