/*
 * Reads, inserts, updates and deletes rows of the estimate table, plus the hasOriginalEstimates
 * flag on work items, by passing anonymous IVoidQuery, IUpdate or IQuery objects to the inherited
 * sql method. Each such object builds its statement on the AOQueryGenerator it is given, and query
 * objects read their ResultSet in handleResult. setEstimate finds one row by work item, target
 * type, target id and mode flags, then updates, deletes or inserts it. After an insert, or when
 * there is nothing to store, it calls cascade to delete the other levels' estimates for the same
 * work item and mode. Original estimates are made by copying current rows, or a default total, and
 * the work item flag is set alongside.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.sql;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.persistence.ao.entities.skills.AOSkill;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimate;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IQuery;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IVoidQuery;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Custom SQL statements for reading and updating work item estimates.
 */
public class EstimateUpdateSQL extends BaseAOPersistenceSQL {

    public EstimateUpdateSQL(ActiveObjectsUtilities utilities) {
        super(utilities);
    }

    /**
     * Null always counts as empty, but zero counts as empty only outside replanning. For example,
     * 0.0 with replanning false returns true, so the row is deleted or never inserted; with
     * replanning true it returns false and a zero row is stored.
     */
    private static boolean isEstimateNullsy(IEstimate estimate, boolean replanning) {
        return (estimate.getEstimate() == null || (!replanning && estimate.getEstimate().doubleValue() == 0));
    }

    /**
     * A dataMode other than Replanning or Original makes both flags false, which is the current
     * estimate set that hasCurrentEstimates counts. A null fk matches and stores a NULL targetId,
     * as the total row written by copyDefaultToOriginalEstimates has.
     */
    public void setEstimate(final String workItemId, final String estimateType, final String fk,
                            final DataMode dataMode, final IEstimate estimate) throws Exception {

        final boolean replanning = (dataMode == DataMode.Replanning);
        final boolean original = (dataMode == DataMode.Original);

        sql(new IVoidQuery() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                // The chain ends with and() so that the targetId condition appended below
                // completes the WHERE clause.
                query.withTable(AOEstimate.class, "estimate")
                     .select().col("estimate", "ID_OTHER", false)
                     .from("estimate")
                     .where().col("estimate", "aoworkitem").eq().numeric(workItemId)
                     .and().col("estimate", "targetType").eq().str(estimateType)
                     .and().col("estimate", "replanning").eq().bool(replanning)
                     .and().col("estimate", "original").eq().bool(original)
                     .and();
                // An equality test against NULL never matches in SQL, so a null fk needs IS NULL
                // instead of eq.
                if (fk != null) {
                    query.col("estimate", "targetId").eq().numeric(fk);
                } else {
                    query.col("estimate", "targetId").isNull();
                }
            }

            @Override
            public void handleResult(ResultSet result) throws Exception {
                // Only the first matching row is read, so if duplicates exist only that one is
                // updated or deleted.
                if (result.next()) {
                    // exists, update or clear
                    final String id = result.getString(1);
                    // A non-empty value overwrites the existing row in place, keyed by the ID read
                    // from column 1; no cascade runs on this path.
                    if (!isEstimateNullsy(estimate, replanning)) {
                        // The outer instance must be named because inside the anonymous class the
                        // bare name sql finds that class's own sql(AOQueryGenerator) and does not
                        // reach the outer overloads.
                        EstimateUpdateSQL.this.sql(new IUpdate() {
                            @Override
                            public void sql(AOQueryGenerator query) throws Exception {
                                query.withTable(AOEstimate.class, "estimate")
                                     .update().tableNoAlias("estimate")
                                     .set().colNoAlias("estimate", "estimate").eq()
                                     .numeric(estimate.getEstimate())
                                     .where().colIdNoAlias("estimate").eq().numeric(id);
                            }
                        });
                    } else {
                        // An empty value removes the existing row instead of storing null or zero,
                        // which leaves this level at its default empty state.
                        EstimateUpdateSQL.this.sql(new IUpdate() {
                            @Override
                            public void sql(AOQueryGenerator query) throws Exception {
                                query.withTable(AOEstimate.class, "estimate")
                                     .deleteFrom().tableNoAlias("estimate")
                                     .where().colIdNoAlias("estimate").eq().numeric(id);
                            }
                        });
                    }
                } else if (!isEstimateNullsy(estimate, replanning)) {
                    // does not yet exist, add it
                    EstimateUpdateSQL.this.sql(new IUpdate() {
                        @Override
                        public void sql(AOQueryGenerator query) throws Exception {
                            query.withTable(AOEstimate.class, "estimate")
                                 .insert().tableNoAlias("estimate")
                                 .raw("(")
                                 .colNoAlias("estimate", "aoworkitem")
                                 .colNoAlias("estimate", "estimate")
                                 .colNoAlias("estimate", "targetType")
                                 .colNoAlias("estimate", "replanning")
                                 .colNoAlias("estimate", "original");
                            if (fk != null) {
                                query = query.colNoAlias("estimate", "targetId");
                            }
                            // For workItemId 12, estimate 5, type skill and fk 7, the value list
                            // is 12, 5, skill, the replanning flag, the original flag, then 7.
                            query = query.raw(")")
                                         .raw("VALUES").raw("(")
                                         .numeric(workItemId)
                                         .raw(", ")
                                         .numeric(estimate.getEstimate())
                                         .raw(", ")
                                         .str(estimateType)
                                         .raw(", ")
                                         .bool(replanning)
                                         .raw(", ")
                                         .bool(original);
                            if (fk != null) {
                                query = query.raw(",").numeric(fk);
                            }
                            query.raw(")");
                        }
                    });

                    // keep the estimates on the other levels of the tree consistent
                    cascade(workItemId, estimateType, fk, replanning, original);
                } else {
                    // it is not here and we do not want to have something nulsy either (which is the default state)
                    cascade(workItemId, estimateType, fk, replanning, original);
                }

            }
        });

    }

    /**
     * Deletes, for the same work item and mode flags, the estimates at levels that overlap the one
     * just set. An estimate type other than total, stage or skill matches no branch and deletes
     * nothing. The fk is not used in the total branch.
     */
    private void cascade(final String workItemId, final String estimateType, final String fk, final boolean replanning,
                         final boolean original) throws Exception {

        // A total estimate replaces the whole breakdown: every row of this work item and mode
        // whose type is not total is deleted.
        if ("total".equals(estimateType)) {
            sql(new IUpdate() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    query.withTable(AOEstimate.class, "t")
                         .deleteFrom().tableNoAlias("t")
                         .where().colNoAlias("t", "aoworkitem").eq().numeric(workItemId)
                         .and().colNoAlias("t", "replanning").eq().bool(replanning)
                         .and().colNoAlias("t", "original").eq().bool(original)
                         .and().colNoAlias("t", "targetType").neq().str("total");
                }
            });
        } else if ("stage".equals(estimateType)) {
            // Setting a stage deletes the total row and the skill rows whose skill has aostage
            // equal to fk. Other stages and their skills stay. For example, stage 3 removes the
            // total and the rows for skills of stage 3. The outer parentheses keep the OR inside
            // the work item and mode filters.
            sql(new IUpdate() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    query.withTable(AOEstimate.class, "t").withTable(AOSkill.class, "skill")
                         .deleteFrom().tableNoAlias("t")
                         .where().colNoAlias("t", "aoworkitem").eq().numeric(workItemId)
                         .and().colNoAlias("t", "replanning").eq().bool(replanning)
                         .and().colNoAlias("t", "original").eq().bool(original)
                         .and().raw("(")
                         .raw("(").colNoAlias("t", "targetType").eq().str("total").raw(")")
                         .or().raw("(").colNoAlias("t", "targetType").eq().str("skill").and()
                         .colNoAlias("t", "targetId")
                         .raw("IN (").select().col("skill", "ID_OTHER", false).from("skill").where()
                         .col("skill", "aostage").eq().numeric(fk).raw(")")
                         .raw(")")
                         .raw(")");
                }
            });

        } else if ("skill".equals(estimateType)) {
            // Setting a skill deletes the total row and the stage row for the stage that owns
            // skill fk, found by selecting that skill's aostage. For example, skill 7 in stage 3
            // removes the total and stage 3, while sibling skill rows stay.
            sql(new IUpdate() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    query.withTable(AOEstimate.class, "t").withTable(AOSkill.class, "skill")
                         .deleteFrom().tableNoAlias("t")
                         .where().colNoAlias("t", "aoworkitem").eq().numeric(workItemId)
                         .and().colNoAlias("t", "replanning").eq().bool(replanning)
                         .and().colNoAlias("t", "original").eq().bool(original)
                         .and().raw("(")
                         .raw("(").colNoAlias("t", "targetType").eq().str("total").raw(")")
                         .or().raw("(").colNoAlias("t", "targetType").eq().str("stage").and()
                         .colNoAlias("t", "targetId")
                         .raw("IN (").select().col("skill", "aostage").from("skill").where()
                         .col("skill", "ID_OTHER", false).eq().numeric(fk).raw(")")
                         .raw(")")
                         .raw(")");
                }
            });
        }

    }

    /**
     * Removes every estimate row of the work item in all modes, without touching the
     * hasOriginalEstimates flag.
     */
    public void clearEstimates(final String workItemId) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e")
                     .deleteFrom().tableNoAlias("e")
                     .where().colNoAlias("e", "aoworkitem").eq().numeric(workItemId);
            }
        });
    }

    /**
     * Deletes matching rows of every work item and mode; total rows with a NULL targetId never
     * match the equality test.
     */
    public void clearEstimatesForTarget(final String targetType, final String targetId) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e")
                     .deleteFrom().tableNoAlias("e")
                     .where().colNoAlias("e", "targetType").eq().str(targetType)
                     .and().colNoAlias("e", "targetId").eq().numeric(targetId);
            }
        });
    }

    /**
     * Only replanning rows are deleted; current and original rows and the work item flag are left
     * as they are.
     */
    public void clearReplanningEstimates(final String workItemId) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e")
                     .deleteFrom().tableNoAlias("e")
                     .where().colNoAlias("e", "aoworkitem").eq().numeric(workItemId)
                     .and().colNoAlias("e", "replanning").eq().bool(true);
            }
        });
    }

    /**
     * Deletes original rows in any replanning state and then resets the work item flag, because
     * that flag is a separate column and is not derived from the rows.
     */
    public void clearOriginalEstimates(final String workItemId) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e")
                     .deleteFrom().tableNoAlias("e")
                     .where().colNoAlias("e", "aoworkitem").eq().numeric(workItemId)
                     .and().colNoAlias("e", "original").eq().bool(true);
            }
        });

        setHasOriginalEstimates(workItemId, false);
    }

    /**
     * Reads the work item flag rather than counting rows, so a work item that was copied with
     * nothing to copy still reports true. A missing work item gives false.
     */
    public boolean hasOriginalEstimates(final String workItemId) throws SQLException {
        return sql(new IQuery<Boolean>() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOWorkItem.class, "w").select().col("w", "hasOriginalEstimates").from("w").where()
                     .colId("w").eq().numeric(workItemId);
            }

            @Override
            public Boolean handleResult(ResultSet result) throws Exception {
                if (result.next()) {
                    return getBoolean(result, 1);
                }
                return false;
            }
        });
    }

    /**
     * Writes the flag column on the work item row whose ID equals workItemId.
     */
    private void setHasOriginalEstimates(final String workItemId, final boolean has) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOWorkItem.class, "w").update().tableNoAlias("w").set()
                     .colNoAlias("w", "hasOriginalEstimates").eq().bool(has)
                     .where().colIdNoAlias("w").eq().numeric(workItemId);
            }
        });
    }

    /**
     * With overwrite, existing originals are cleared first, which also resets the flag. Without
     * it, the copy runs only if no original rows exist; this checks the rows, not the flag. For
     * example, overwrite false with two original rows gives performCopy false and changes nothing.
     * defaultEstimate must be a non-null Optional.
     */
    public void copyCurrentToOriginalEstimates(final String workItemId, Optional<Double> defaultEstimate,
                                               boolean overwrite) throws SQLException {
        boolean performCopy = true;
        if (overwrite) {
            clearOriginalEstimates(workItemId);
        } else {
            performCopy = hasNoOriginalEstimates(workItemId);
        }

        if (performCopy) {
            // Current rows are preferred; the default is used only when none exist, and an absent
            // default copies nothing.
            if (hasCurrentEstimates(workItemId)) {
                copyCurrentToOriginalEstimates(workItemId);
            } else if (defaultEstimate.isPresent()) {
                copyDefaultToOriginalEstimates(workItemId, defaultEstimate.get());
            }
            // The flag is set even when nothing was inserted, so hasOriginalEstimates then reports
            // true for an empty original set.
            setHasOriginalEstimates(workItemId, true);
        }
    }

    /**
     * COUNT(*) returns one row; a missing row is also treated as no originals.
     */
    private boolean hasNoOriginalEstimates(final String workItemId) throws SQLException {
        return sql(new IQuery<Boolean>() {

            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e").select().raw("COUNT(*)")
                     .from("e").where().col("e", "aoWorkItem").eq().numeric(workItemId)
                     .and().col("e", "original").eq().bool(true);
            }

            @Override
            public Boolean handleResult(ResultSet result) throws Exception {
                if (result.next()) {
                    return (getInt(result, 1) == 0);
                }

                return true;
            }
        });
    }

    /**
     * Counts only current rows, where both the original and replanning flags are false.
     */
    private boolean hasCurrentEstimates(final String workItemId) throws SQLException {
        return sql(new IQuery<Boolean>() {

            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e")
                     .select().raw("COUNT(*)")
                     .from("e").where().col("e", "aoWorkItem").eq().numeric(workItemId)
                     .and().col("e", "original").eq().bool(false)
                     .and().col("e", "replanning").eq().bool(false);
            }

            @Override
            public Boolean handleResult(ResultSet result) throws Exception {
                if (result.next()) {
                    return (getInt(result, 1) > 0);
                }

                return false;
            }
        });
    }

    /**
     * Copies with INSERT ... SELECT every row of the work item whose replanning flag is false,
     * setting replanning false and original true on the copies. The caller reaches this only after
     * originals were cleared or counted as zero, so the rows selected are exactly the current
     * ones.
     */
    private void copyCurrentToOriginalEstimates(final String workItemId) throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e").insert().tableNoAlias("e").raw("(").colNoAlias("e", "aoWorkItem")
                     .colNoAlias("e", "currency").colNoAlias("e", "estimate").colNoAlias("e", "targetId").colNoAlias("e",
                             "targetType")
                     .colNoAlias("e", "replanning").colNoAlias("e", "original").raw(")(").select()
                     .colNoAlias("e", "aoWorkItem")
                     .colNoAlias("e", "currency").colNoAlias("e", "estimate").colNoAlias("e", "targetId").colNoAlias("e",
                             "targetType")
                     .raw(",").bool(false).raw(",").bool(true).from().tableNoAlias("e").where()
                     .colNoAlias("e", "aoWorkItem").eq().numeric(workItemId)
                     .and().colNoAlias("e", "replanning").eq().bool(false).raw(")");
            }
        });
    }

    /**
     * Inserts a single total row with NULL currency and targetId; for example, a default of 40.0
     * gives one original total of 40.0.
     */
    private void copyDefaultToOriginalEstimates(final String workItemId, final Double defaultEstimate)
            throws SQLException {
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e").insert().tableNoAlias("e").raw("(").colNoAlias("e", "aoWorkItem")
                     .colNoAlias("e", "currency").colNoAlias("e", "estimate").colNoAlias("e", "targetId").colNoAlias("e",
                             "targetType")
                     .colNoAlias("e", "replanning").colNoAlias("e", "original").raw(") VALUES (")
                     .numeric(workItemId).raw(",").nullValue().raw(",").numeric(defaultEstimate).raw(",").nullValue()
                     .raw(",")
                     .str("total").raw(",").bool(false).raw(",").bool(true).raw(")");
            }
        });
    }
    
    /**
     * An empty list returns before any statement is built, so no IN clause without operands is
     * generated.
     */
    public void clearReplanningEstimatesBulk(final List<String> workItemIds) throws SQLException {
        if (workItemIds.isEmpty()) {
            return;
        }
        
        sql(new IUpdate() {
            @Override
            public void sql(AOQueryGenerator query) throws Exception {
                query.withTable(AOEstimate.class, "e")
                     .deleteFrom().tableNoAlias("e")
                     .where().colNoAlias("e", "replanning").eq().bool(true)
                     .and().inNumeric(new AOQueryGenerator.InOperandCallback() {
                         @Override
                         public void generateOperand(AOQueryGenerator query) {
                             // The callback supplies the column on the left of the IN list, which
                             // inNumeric fills from workItemIds.
                             query.colNoAlias("e", "aoworkitem");
                         }
                     }, workItemIds);
            }
        });
    }
}
