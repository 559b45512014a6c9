/*
 * A fluent builder for a DWDataSet that holds one DWDataTableBuilder per added table. addTable
 * returns the table builder, which keeps this builder as its owner so a chain can end with
 * createDataSet. create builds each table, in the order added, into one new dataset.
 */
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class DWDataSetBuilder {
    private List<DWDataTableBuilder> tableBuilders;

    public DWDataSetBuilder() {
        this.tableBuilders = new ArrayList<DWDataTableBuilder>();
    }

    public DWDataSet create() {
        DWDataSet dataset = new DWDataSet();
        for (DWDataTableBuilder tbb : tableBuilders) {
            // All tables are written into the same dataset, so the table builders share it.
            tbb.create(dataset);
        }
        return dataset;
    }

    public DWDataTableBuilder addTable(String tableName) {
        DWDataTableBuilder tableBuilder = new DWDataTableBuilder(this);
        tableBuilder.setName(tableName);
        tableBuilders.add(tableBuilder);
        return tableBuilder;
    }

    public DWDataTableBuilder getTable(String name) {
        if (name == null || name.isEmpty())
            throw new IllegalArgumentException("name is null or empty!");

        Optional<DWDataTableBuilder> matchedItem =
              tableBuilders.stream().filter(t -> name.equals(t.getName())).findFirst();
        // Throws NoSuchElementException when no table has this name. When names repeat, the first
        // table added is returned.
        return matchedItem.get();
    }
}
