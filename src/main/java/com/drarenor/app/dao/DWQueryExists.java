package com.drarenor.app.dao;

/**
 * An EXISTS element of a condition.
 */
public class DWQueryExists extends DWQueryElement {
}
