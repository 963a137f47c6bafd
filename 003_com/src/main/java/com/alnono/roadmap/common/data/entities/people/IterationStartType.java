/*
 * When iterations start; OnMondays is the only choice.
 */
package com.alnono.roadmap.common.data.entities.people;

public enum IterationStartType {
    OnMondays
}
