package com.atlassian.jpo.common;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class CollectionUtils
{
    /**
     * This method converts a collection of Identifiables into a map with the IDs as the keys.
     *
     * @param collection The Identifiable Collection
     * @return a hash map of the collection, the keys are the IDs of the models
     */
    public static <T extends Identifiable> Map<Long, T> transferCollectionToMap(Collection<T> collection)
    {
        // A LinkedHashMap keeps the collection's iteration order. On duplicate ids the later
        // element replaces the earlier one but keeps the first key's position.
        Map<Long, T> returnValue = Maps.newLinkedHashMap();
        for (T t : collection)
        {
            returnValue.put(t.getId(), t);
        }

        return returnValue;
    }

    /**
     * This method converts a map of Identifiables into a set of its values.
     *
     * @param map The Identifiable Map
     * @return a Set of the Identifiables from the Map
     */
    public static <T extends Identifiable> Set<T> transferMapToCollection(Map<Long, T> map)
    {
        // The set relies on equals and hashCode of T, so equal values under different keys
        // collapse into one.
        return Sets.newLinkedHashSet(map.values());
    }

    /**
     * Get all IDs from a Collection of identifiables
     *
     * @param collection
     * @param <T>
     * @return a Set of the IDs of the Identifiables
     */
    public static <T extends Identifiable> Set<Long> getIdsOfCollection(Collection<T> collection)
    {
        // Duplicate ids collapse, keeping first occurrence order. For ids 3, 1, 3 the result is
        // {3, 1}.
        Set<Long> ids = Sets.newLinkedHashSet();

        for (T t : collection)
        {
            ids.add(t.getId());
        }
        return ids;
    }

    /**
     * Get all IDs from a Map of identifiables
     *
     * @param map
     * @param <T>
     * @return a Set of the IDs of the Identifiables
     */
    public static <T extends Identifiable> Set<Long> getIdsOfMap(Map<Long, T> map)
    {
        Set<Long> ids = Sets.newLinkedHashSet();

        // The ids come from the values, not the keys. A value stored under a different key
        // contributes its own id.
        for (T t : map.values())
        {
            ids.add(t.getId());
        }
        return ids;
    }
}
