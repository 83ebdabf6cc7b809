package com.soltevia.ui.index_analysis;

/**
 * Sort state of one index analysis column header; IDLE shows no arrow.
 */
public enum SortState {
    IDLE,
    UP,
    DOWN
}
