/*
 * Accumulates SQL text in a StringBuilder; each call appends one space-separated token and returns
 * this for chaining. Bound values go into a parallel list in the order their "?" placeholders
 * appear. Aliases must be registered with withTable before any from, join, col or colId call names
 * them, or entity() throws IllegalArgumentException. Column names come from reflection over the
 * entity's public getters and its PrimaryKey annotation, then pass through the provider's
 * processID. BaseAOPersistenceSQL reads getSql and getParameters to prepare and bind the
 * statement.
 */
package com.alnono.roadmap.common.data.persistence.ao.sql;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.java.ao.EntityManager;
import net.java.ao.RawEntity;
import net.java.ao.schema.PrimaryKey;

/**
 * Builds one SQL statement over ActiveObjects tables. Tables are named by an alias given with
 * withTable, columns by the entity's property name (e.g. "aoworkitem" for getAOWorkItem), both
 * turned into the database names of the entity manager. Values are bound as parameters.
 */
public class AOQueryGenerator {

    /**
     * Supplies the table and field name converters and the database provider that adds the schema
     * and processes identifiers.
     */
    private final EntityManager entityManager;

    /**
     * Alias to entity class; a second withTable with the same alias replaces the first.
     */
    private final Map<String, Class<? extends RawEntity<?>>> tables = Maps.newHashMap();

    private final StringBuilder sql = new StringBuilder();

    /**
     * Element i is bound to statement position i + 1, so this list must stay in the same order as
     * the placeholders in sql.
     */
    private final List<Object> parameters = Lists.newArrayList();

    /**
     * Set after a column token, so the next column gets a comma first: select, col, col gives
     * "SELECT a.X, a.Y", while col, eq, col gives "a.X = b.Y" because eq resets it.
     */
    private boolean lastWasColumn;

    public AOQueryGenerator(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    /**
     * Writes the left-hand operand of inNumeric between the opening parenthesis and IN, e.g. with
     * a col call on the same generator.
     */
    public interface InOperandCallback {
        void generateOperand(AOQueryGenerator query);
    }

    /**
     * Only records the mapping and appends nothing, so it can be called at any point before the
     * alias is used.
     */
    public AOQueryGenerator withTable(Class<? extends RawEntity<?>> entityClass, String alias) {
        tables.put(alias, entityClass);
        return this;
    }

    /**
     * Appended as given, with no escaping and no parameter; it also resets the column comma
     * tracking.
     */
    public AOQueryGenerator raw(String text) {
        return append(text, false);
    }

    public AOQueryGenerator select() {
        return append("SELECT", false);
    }

    public AOQueryGenerator update() {
        return append("UPDATE", false);
    }

    public AOQueryGenerator deleteFrom() {
        return append("DELETE FROM", false);
    }

    public AOQueryGenerator insert() {
        return append("INSERT INTO", false);
    }

    public AOQueryGenerator set() {
        return append("SET", false);
    }

    public AOQueryGenerator where() {
        return append("WHERE", false);
    }

    public AOQueryGenerator and() {
        return append("AND", false);
    }

    public AOQueryGenerator or() {
        return append("OR", false);
    }

    public AOQueryGenerator eq() {
        return append("=", false);
    }

    public AOQueryGenerator neq() {
        return append("<>", false);
    }

    public AOQueryGenerator isNull() {
        return append("IS NULL", false);
    }

    public AOQueryGenerator on() {
        return append("ON", false);
    }

    /**
     * "FROM" alone; the table follows with tableNoAlias.
     */
    public AOQueryGenerator from() {
        return append("FROM", false);
    }

    /**
     * "FROM table alias, ..." for the given aliases.
     */
    public AOQueryGenerator from(String... aliases) {
        // Each alias becomes its schema-qualified table name followed by the alias, e.g. aliases
        // "w", "p" give "FROM <table of w> w, <table of p> p".
        List<String> parts = Lists.newArrayList();
        for (String alias : aliases) {
            parts.add(table(alias) + " " + alias);
        }
        return append("FROM " + Joiner.on(", ").join(parts), false);
    }

    public AOQueryGenerator join(String alias) {
        return append("JOIN " + table(alias) + " " + alias, false);
    }

    /**
     * Table name without alias, e.g. after update() or insert().
     */
    public AOQueryGenerator tableNoAlias(String alias) {
        return append(table(alias), false);
    }

    public AOQueryGenerator col(String alias, String property) {
        return col(alias, property, true);
    }

    /**
     * With convert false the name is taken as the column name as it is (e.g. "ID_OTHER").
     */
    public AOQueryGenerator col(String alias, String property, boolean convert) {
        // Marked as a column so that an adjacent column gets a separating comma.
        return append(alias + "." + column(alias, property, convert), true);
    }

    public AOQueryGenerator colNoAlias(String alias, String property) {
        return append(column(alias, property, true), true);
    }

    /**
     * Column named by the PrimaryKey annotation, not by a getter name.
     */
    public AOQueryGenerator colId(String alias) {
        return append(alias + "." + idColumn(alias), true);
    }

    public AOQueryGenerator colIdNoAlias(String alias) {
        return append(idColumn(alias), true);
    }

    /**
     * A number; a string is read as a long id.
     */
    public AOQueryGenerator numeric(Object value) {
        // "42" binds as 42L, a non-numeric string throws NumberFormatException, and other values
        // bind as given.
        return param(value instanceof String ? (Object) Long.valueOf((String) value) : value);
    }

    public AOQueryGenerator str(String value) {
        return param(value);
    }

    public AOQueryGenerator bool(boolean value) {
        return param(value);
    }

    /**
     * A literal rather than a parameter, so nothing is added to parameters.
     */
    public AOQueryGenerator nullValue() {
        return append("NULL", false);
    }

    /**
     * "operand IN (?, ...)" with the ids as numbers; an empty list gives a condition that never holds.
     */
    public AOQueryGenerator inNumeric(InOperandCallback operand, List<String> ids) {
        // Returns before calling the callback, so no operand or parameter is added, and the
        // condition matches no row.
        if (ids.isEmpty()) {
            return append("1 = 0", false);
        }
        // Parenthesised so the whole IN stays one condition beside AND or OR; ids "3", "7" with
        // operand col("w", "id") give "( w.<id> IN (?, ?) )" and add 3L and 7L.
        append("(", false);
        operand.generateOperand(this);
        append("IN (" + Joiner.on(", ").join(Collections.nCopies(ids.size(), "?")) + ")", false);
        for (String id : ids) {
            // A non-numeric id throws NumberFormatException after the text has already been
            // appended.
            parameters.add(Long.valueOf(id));
        }
        return append(")", false);
    }

    public String getSql() {
        // The trim removes the leading space that append always writes, so a generator with
        // nothing appended gives "".
        return sql.toString().trim();
    }

    public List<Object> getParameters() {
        return parameters;
    }

    /**
     * Placeholder and value are added together, which keeps the parameter list aligned with the
     * "?" marks.
     */
    private AOQueryGenerator param(Object value) {
        parameters.add(value);
        return append("?", false);
    }

    private AOQueryGenerator append(String text, boolean column) {
        // A comma is written only between two adjacent column tokens.
        if (column && lastWasColumn) {
            sql.append(",");
        }
        sql.append(' ').append(text);
        lastWasColumn = column;
        return this;
    }

    private Class<? extends RawEntity<?>> entity(String alias) {
        Class<? extends RawEntity<?>> entityClass = tables.get(alias);
        if (entityClass == null) {
            throw new IllegalArgumentException("No table for alias '" + alias + "'");
        }
        return entityClass;
    }

    private String table(String alias) {
        // The table name converter names the entity's table, and withSchema prefixes it with the
        // provider's schema.
        return entityManager.getProvider().withSchema(entityManager.getTableNameConverter().getName(entity(alias)));
    }

    private String idColumn(String alias) {
        // Searches the public methods, inherited ones included, and uses the first PrimaryKey
        // found; its value becomes the column name.
        for (Method method : entity(alias).getMethods()) {
            PrimaryKey primaryKey = method.getAnnotation(PrimaryKey.class);
            if (primaryKey != null) {
                return entityManager.getProvider().processID(primaryKey.value());
            }
        }
        throw new IllegalArgumentException("No primary key on " + entity(alias).getName());
    }

    /**
     * The getter (get/is) whose property matches the name regardless of case gives the column.
     */
    private String column(String alias, String property, boolean convert) {
        if (!convert) {
            return entityManager.getProvider().processID(property);
        }
        for (Method method : entity(alias).getMethods()) {
            String name = method.getName();
            // getAOWorkItem gives "AOWorkItem" and isDone gives "Done"; any other method name
            // gives null and is skipped.
            String bare = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
            // The match ignores case, and a getter that takes arguments is skipped.
            if (bare != null && bare.equalsIgnoreCase(property) && method.getParameterTypes().length == 0) {
                // A primary key getter resolves through the annotation value rather than the field
                // name converter.
                if (method.getAnnotation(PrimaryKey.class) != null) {
                    return idColumn(alias);
                }
                return entityManager.getProvider().processID(entityManager.getFieldNameConverter().getName(method));
            }
        }
        throw new IllegalArgumentException("No property '" + property + "' on " + entity(alias).getName());
    }
}
