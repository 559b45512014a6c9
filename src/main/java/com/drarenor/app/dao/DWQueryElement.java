package com.drarenor.app.dao;

/**
 * An element of a query condition.
 */
public abstract class DWQueryElement {
}
