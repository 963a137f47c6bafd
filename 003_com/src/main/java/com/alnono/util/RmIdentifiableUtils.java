package com.alnono.util;

import javax.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RmIdentifiableUtils {

    private RmIdentifiableUtils() {
    }

    /**
     * Maps each element's id to the element. Of several elements with the same id the last one
     * stays.
     */
    public static <T extends IIdentifiable> BiMap<String, T> createIdMap(Iterable<? extends T> elements) {
        BiMap<String, T> idMap = HashBiMap.create();
        for (T element : elements) {
            idMap.forcePut(element.getId(), element);
        }
        return idMap;
    }

    public static Set<String> getIds(@Nullable Iterable<? extends IIdentifiable> elements) {
        Set<String> ids = Sets.newHashSet();
        if (elements == null) {
            return ids;
        }
        for (IIdentifiable element : elements) {
            ids.add(element.getId());
        }
        return ids;
    }

    /**
     * The elements whose id is among the given ids.
     */
    public static <T extends IIdentifiable> Set<T> getElementsWithIds(Collection<String> ids, Iterable<? extends T> elements) {
        Set<T> found = Sets.newHashSet();
        for (T element : elements) {
            if (ids.contains(element.getId())) {
                found.add(element);
            }
        }
        return found;
    }

    /**
     * The elements the id map holds for the given ids; ids it does not hold are skipped.
     */
    public static <T> Set<T> getElementsWithIds(Collection<String> ids, Map<String, ? extends T> idMap) {
        Set<T> found = Sets.newHashSet();
        for (String id : ids) {
            T element = idMap.get(id);
            if (element != null) {
                found.add(element);
            }
        }
        return found;
    }

    public static <T extends IIdentifiable> Optional<T> tryFindElementWithId(String id, Iterable<? extends T> elements) {
        for (T element : elements) {
            if (element.getId().equals(id)) {
                return Optional.of(element);
            }
        }
        return Optional.absent();
    }

    /**
     * The position of the first element with the id, -1 when there is none.
     */
    public static int getIndex(String id, List<? extends IIdentifiable> elements) {
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
