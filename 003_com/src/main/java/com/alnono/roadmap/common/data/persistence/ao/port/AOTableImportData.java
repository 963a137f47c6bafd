package com.alnono.roadmap.common.data.persistence.ao.port;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import net.java.ao.RawEntity;

/**
 * The rows of one entity's table in an imported plan document, each row as column name to value
 * (names in lower case), under the document's collection name.
 */
public class AOTableImportData {

    private final Class<? extends RawEntity<?>> entityType;

    private final String collectionName;

    private final List<Map<String, String>> rows = Lists.newArrayList();

    public AOTableImportData(Class<? extends RawEntity<?>> entityType, String collectionName) {
        this.entityType = entityType;
        this.collectionName = collectionName;
    }

    public Class<? extends RawEntity<?>> getEntityType() {
        return entityType;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public List<Map<String, String>> getRows() {
        return rows;
    }

    public void addRow(Map<String, String> row) {
        rows.add(row);
    }
}
