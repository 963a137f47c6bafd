/*
 * Derives upper-case table names for ActiveObjects entities from the @Table value, or the simple
 * class name, adding an underscore wherever a lowercase letter or digit precedes an uppercase one.
 */
package com.atlassian.jpo.dev.utils.persistence;

import java.util.regex.Pattern;

import net.java.ao.RawEntity;
import net.java.ao.schema.Case;
import net.java.ao.schema.Table;
import net.java.ao.schema.TableNameConverter;
import net.java.ao.schema.UnderscoreTableNameConverter;

public class AnnotationAwareTableNameConverter implements TableNameConverter {
    private static final Pattern WORD_PATTERN = Pattern.compile("([a-z\\d])([A-Z])");

    private final TableNameConverter uppercaser = new UnderscoreTableNameConverter(Case.UPPER);

    AnnotationAwareTableNameConverter() {
    }

    public String getName(final Class<? extends RawEntity<?>> clazz) {
        String name;
        final Table tableAnnotation = clazz.getAnnotation(Table.class);
        if ((tableAnnotation != null) && (tableAnnotation.value() != null)) {
            name = tableAnnotation.value();
        } else {
            name = clazz.getSimpleName();
        }

        // For example IssueLink becomes ISSUE_LINK and Plan2Team becomes PLAN2_TEAM, while ABCDef
        // has no such boundary and becomes ABCDEF.
        return Case.UPPER.apply(WORD_PATTERN.matcher(name).replaceAll("$1_$2"));
    }
}
