package com.drarenor.app.dao;

/**
 * A field to order by and its direction.
 */
public class DWQueryOrderby {
    private String name;
    private String orderby;

    public String getName() {
        return name;
    }

    public String getOrderby() {
        return orderby;
    }
}
