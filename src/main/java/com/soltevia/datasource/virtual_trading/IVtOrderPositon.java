package com.soltevia.datasource.virtual_trading;

/**
 * Marker interface for virtual trading orders and positions
 *
 */
public interface IVtOrderPositon {
}
