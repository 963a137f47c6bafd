/*
 * Holds the outcome of a sync as three parts: request-wide violations, violations per synced item,
 * and the items themselves. EMPTY is built from Guava immutable collections and is shared by every
 * caller. Impl stores whatever collections it is given.
 */
package com.alnono.roadmap.common.handlers.sync;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;

import java.util.List;
import java.util.Map;

/**
 * The outcome of writing plan items to their extension items: the request-wide problems, the
 * problems per synced item, and the synced items in request order.
 */
public interface SyncOperationResult {

    /**
     * Nothing synced, no problems.
     */
    SyncOperationResult EMPTY = new Impl(ImmutableList.<ViolationMessage>of(), ImmutableMap.<String, List<ViolationMessage>>of(), ImmutableList.<String>of());

    List<ViolationMessage> getGlobalViolations();

    /**
     * Keyed by the item's string id. An item without problems may simply be missing from the map.
     */
    Map<String, List<ViolationMessage>> getItemViolations();

    List<String> getItems();

    class Impl implements SyncOperationResult {

        private final List<ViolationMessage> globalViolations;
        private final Map<String, List<ViolationMessage>> itemViolations;
        private final List<String> items;

        /**
         * The collections are kept as passed, without copying, so later changes by the caller show
         * through the getters. Passing immutable collections, as EMPTY does, keeps the result
         * fixed.
         */
        public Impl(List<ViolationMessage> globalViolations, Map<String, List<ViolationMessage>> itemViolations, List<String> items) {
            this.globalViolations = globalViolations;
            this.itemViolations = itemViolations;
            this.items = items;
        }

        @Override
        public List<ViolationMessage> getGlobalViolations() {
            return globalViolations;
        }

        @Override
        public Map<String, List<ViolationMessage>> getItemViolations() {
            return itemViolations;
        }

        @Override
        public List<String> getItems() {
            return items;
        }
    }
}
