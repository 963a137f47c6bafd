/*
 * Static helpers that look up ActiveObjects rows by one column through a generated WHERE clause
 * and return them sorted in memory. findBy builds the condition, runs EntityManager.find and sorts
 * the result by integer id. findSorted re-sorts that result by sort order. get and idOf convert
 * between the string id and the integer key.
 */
package com.alnono.roadmap.common.data.persistence.ao.common;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;

import java.sql.SQLException;
import java.util.List;

import net.java.ao.EntityManager;

/**
 * Finds rows of an entity by the value of a numeric or relation property (a relation compares the
 * related row's id), in id order.
 */
public final class AOQueries {

    /**
     * Sorts ascending by the integer primary key.
     */
    private static final Ordering<AOIdentifiable> BY_ID = Ordering.natural().onResultOf(
            new Function<AOIdentifiable, Integer>() {
                @Override
                public Integer apply(AOIdentifiable entity) {
                    return entity.getIntegerId();
                }
            });

    /**
     * Reads getSortOrder by reflection, so only rows whose class has that method can be sorted
     * this way; for other rows the comparison throws IllegalArgumentException. Rows with a null
     * sort order go last.
     */
    private static final Ordering<AOIdentifiable> BY_SORT_ORDER = Ordering.natural().nullsLast().onResultOf(
            new Function<AOIdentifiable, Long>() {
                @Override
                public Long apply(AOIdentifiable entity) {
                    try {
                        return (Long) entity.getClass().getMethod("getSortOrder").invoke(entity);
                    } catch (Exception ex) {
                        throw new IllegalArgumentException("No sort order on " + entity, ex);
                    }
                }
            });

    private AOQueries() {
    }

    public static <T extends AOIdentifiable> List<T> findBy(EntityManager entityManager, Class<T> type,
                                                            String property, Object value) {
        AOQueryGenerator where = new AOQueryGenerator(entityManager).withTable(type, "t").colNoAlias("t", property);
        // A null value becomes IS NULL, because = NULL would match no row. An entity value is
        // compared by its integer id, so a relation column can be queried with the related row
        // itself.
        if (value == null) {
            where.isNull();
        } else {
            where.eq().numeric(value instanceof AOIdentifiable ? ((AOIdentifiable) value).getIntegerId() : value);
        }
        try {
            // A SQLException is rethrown unchecked, with the type and the property in the message.
            T[] found = entityManager.find(type, where.getSql(), where.getParameters().toArray());
            return BY_ID.sortedCopy(Lists.newArrayList(found));
        } catch (SQLException ex) {
            throw new RuntimeException("Failed to find " + type.getSimpleName() + " by " + property, ex);
        }
    }

    /**
     * Like findBy, ordered by the rows' sort order (rows without one last), then by id.
     */
    public static <T extends AOIdentifiable> List<T> findSorted(EntityManager entityManager, Class<T> type,
                                                                String property, Object value) {
        // BY_ID breaks ties. Example: ids 5, 3 and 7 with sort orders 2, null and 1 come out as 7,
        // 5, 3.
        return BY_SORT_ORDER.compound(BY_ID).sortedCopy(findBy(entityManager, type, property, value));
    }

    public static <T extends AOIdentifiable> Optional<T> get(EntityManager entityManager, Class<T> type, String id) {
        // A null id gives absent without running a query; a non-numeric id makes Integer.valueOf
        // throw NumberFormatException.
        if (id == null) {
            return Optional.absent();
        }
        // looked up by a query, so an id without row gives absent
        List<T> found = findBy(entityManager, type, "integerId", Integer.valueOf(id));
        // The key is the primary key, so at most one row matches; the first is taken.
        return found.isEmpty() ? Optional.<T>absent() : Optional.of(found.get(0));
    }

    public static Optional<String> idOf(AOIdentifiable entity) {
        // The string id is the decimal form of the integer key, so 42 gives "42"; a null entity
        // gives absent.
        return entity == null ? Optional.<String>absent() : Optional.of(String.valueOf(entity.getIntegerId()));
    }
}
