package com.alnono.roadmap.common.data.persistence.ao.entities.common;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IQuery;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Keeps the sort order of rows that share an order range (sortOrder and orderRangeIdentifier
 * columns) gapless: 0, 1, 2, ...
 */
public class SortOrderUtils extends BaseAOPersistenceSQL {

    public SortOrderUtils(ActiveObjectsUtilities utilities) {
        super(utilities);
    }

    /**
     * Removes the row's sort order and moves the later rows of its range up to close the gap.
     */
    public void clearAndAdaptSortOrder(final String id, final Class<? extends AOIdentifiable> type) throws SQLException {
        final Object[] current = sql(new IQuery<Object[]>() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(type, "t").select().col("t", "sortOrder").col("t", "orderRangeIdentifier").from("t")
                     .where().colId("t").eq().numeric(id);
            }

            @Override
            public Object[] handleResult(ResultSet result) throws Exception {
                return result.next() ? new Object[]{getLong(result, 1), result.getString(2)} : null;
            }
        });
        clearSortOrderDontCascade(id, type);
        if (current != null && current[0] != null) {
            move(type, (String) current[1], (Long) current[0], ">", -1);
        }
    }

    /**
     * Removes the row's sort order and leaves the other rows as they are.
     */
    public void clearSortOrderDontCascade(final String id, final Class<? extends AOIdentifiable> type) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(type, "t").update().tableNoAlias("t").set().colNoAlias("t", "sortOrder").eq().nullValue()
                     .where().colIdNoAlias("t").eq().numeric(id);
            }
        });
    }

    /**
     * Puts the row at the given place of the range; the other rows are left as they are.
     */
    public void setSortOrder(final String id, final Class<? extends AOIdentifiable> type, final long sortOrder,
                             final String orderRangeIdentifier) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(type, "t").update().tableNoAlias("t").set().colNoAlias("t", "sortOrder").eq()
                     .numeric(sortOrder).raw(",").colNoAlias("t", "orderRangeIdentifier").eq().str(orderRangeIdentifier)
                     .where().colIdNoAlias("t").eq().numeric(id);
            }
        });
    }

    /**
     * Moves every row of the range at or after the given place one down, freeing that place.
     */
    public void shiftAll(String orderRangeIdentifier, Long sortOrder, Class<? extends AOIdentifiable> type)
            throws SQLException {
        if (sortOrder != null) {
            move(type, orderRangeIdentifier, sortOrder, ">=", 1);
        }
    }

    private void move(final Class<? extends AOIdentifiable> type, final String orderRangeIdentifier, final long from,
                      final String comparison, final int by) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(type, "t").update().tableNoAlias("t").set().colNoAlias("t", "sortOrder").eq()
                     .colNoAlias("t", "sortOrder").raw("+").numeric(by).where().colNoAlias("t", "sortOrder")
                     .raw(comparison).numeric(from).and().colNoAlias("t", "orderRangeIdentifier");
                if (orderRangeIdentifier == null) {
                    query.isNull();
                } else {
                    query.eq().str(orderRangeIdentifier);
                }
            }
        });
    }
}
