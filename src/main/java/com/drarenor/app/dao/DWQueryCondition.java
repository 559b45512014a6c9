package com.drarenor.app.dao;

import java.util.List;

/**
 * Elements joined by an operator such as AND or OR.
 */
public class DWQueryCondition extends DWQueryElement {
    private String joinOperator;
    private List<DWQueryElement> items;

    public List<DWQueryElement> getItems() {
        return items;
    }
}
