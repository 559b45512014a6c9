/*
 * Checks the data layer from both directions. DWDataSetBuilder and DWDataSetDeserializeUtil turn
 * maps into tables with row states, and DWDataSetTableListConverter with DWGsonProvider turns a
 * data set into JSON. Gson reads a nested DWQueryInfo, and DWBatchResultCollector groups check
 * items by key. The builder test swaps a map repository into the static DWMetadataContainer and
 * restores the local one in finally.
 */
package com.drarenor.app.data;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryField;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.exceptions.DWDataException;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsUtils;
import com.drarenor.app.metadata.repository.DWMetadataLocalRepository;
import com.drarenor.app.metadata.repository.DWMetadataMapRepository;
import com.drarenor.gateway.DWGatewayApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Data sets built, turned into JSON and back, queries read from JSON, and batch results.
 */
@SpringBootTest(classes = DWGatewayApplication.class)
class DWDataSetTest {

    /**
     * Renders each row as id:state, for example 1:C, so order and state compare as plain strings.
     * It takes an Iterable, so a lambda over the removed-row iterator can be passed as well.
     */
    static List<String> idsAndStates(Iterable<DWDataRow> rows) {
        List<String> result = new ArrayList<>();
        rows.forEach(row -> result.add(row.get("id") + ":" + row.getState()));
        return result;
    }

    @Test
    void builderPutsRowGroupsInTheirStatesAndDeletedOidsAmongRemovedRows() {
        DWMetadataMapRepository repository = new DWMetadataMapRepository();
        repository.doAdd("orders", DWRdbmsUtils.createMetadata("orders", DWRdbmsUtils.createIntegerField("id", 10, false, true, null)));
        repository.doAdd("order_line", DWRdbmsUtils.createMetadata("order_line",
                DWRdbmsUtils.createIntegerField("order_id", 10, false, true, null), DWRdbmsUtils.createIntegerField("no", 10, false, true, null)));
        DWMetadataContainer.setRepository(repository);
        try {
            DWDataSetBuilder builder = new DWDataSetBuilder();
            // Rows added without a state come out as created, giving 1:C.
            builder.addTable("orders")
                    .addRowOrgDatas(List.of(Map.of("id", 1)))
                    .addRowOrgDatas(List.of(Map.of("id", 4, "$state", "D"), Map.of("id", 2)), "U")
                    .addRowOrgDatas(List.of(Map.of("id", 3)), "D")
                    .setDeletedOids(List.of(5, Map.of("id", 6)));
            DWDataTable orders = builder.create().getTable("orders", false);

            List<String> rows = idsAndStates(orders.getRows());
            assertThat(rows).containsExactlyInAnyOrder("1:C", "2:U", "4:U");
            // Rows of one group keep their list order, so 4 is expected directly before 2.
            assertThat(rows.indexOf("2:U")).isEqualTo(rows.indexOf("4:U") + 1);
            assertThat(idsAndStates(() -> orders.getRows().getIteratorOfRemovedRows())).containsExactly("3:D", "5:D", "6:D");

            // order_line has a two-column key, so a single scalar oid is expected to fail with
            // code 13026.
            DWDataTableBuilder lines = new DWDataSetBuilder().addTable("order_line").setDeletedOids(List.of(1));
            assertThatThrownBy(lines::createDataSet).isInstanceOfSatisfying(DWDataException.class, e -> assertThat(e.getCode()).isEqualTo("13026"));
            // An oid given as a list is expected to fail with code 13027.
            DWDataTableBuilder wrongOid = new DWDataSetBuilder().addTable("orders").setDeletedOids(List.of(List.of(1)));
            assertThatThrownBy(wrongOid::createDataSet).isInstanceOfSatisfying(DWDataException.class, e -> assertThat(e.getCode()).isEqualTo("13027"));
        } finally {
            DWMetadataContainer.setRepository(new DWMetadataLocalRepository());
        }
    }

    @Test
    void dataSetGoesToJsonWithListsUnderChildAndComesBackFlattened() {
        DWDataSet dataset = new DWDataSet();
        DWDataTable orders = dataset.newTable("orders");
        DWDataRow kept = orders.newRow();
        kept.set("id", 1);
        kept.set("lines", List.of(Map.of("no", 1)));
        kept.set("$condition", "x");
        DWDataRow removed = orders.newRow();
        removed.set("id", 2);
        removed.delete();

        String json = DWGsonProvider.getGson().toJson(new DWDataSetTableListConverter().toMap(dataset));
        // Removed rows come first and every row starts with $state; the list-valued lines field is
        // moved under child, while $condition is kept.
        assertThat(json).isEqualTo("{\"orders\":[{\"$state\":\"D\",\"id\":2},{\"$state\":\"C\",\"id\":1,\"$condition\":\"x\",\"child\":{\"lines\":[{\"no\":1}]}}]}");
        // The move under child happens only in the output map; the row itself keeps lines.
        assertThat(kept.get("lines")).isEqualTo(List.of(Map.of("no", 1)));

        // Plain Gson reads every JSON number into an Object as a Double, which is why ids come
        // back as 1.0 and 2.0.
        Map<String, Object> source = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        DWDataTable back = DWDataSetDeserializeUtil.create(source).getTable("orders", false);
        assertThat(back.getRows().size()).isEqualTo(1);
        // The row is rebuilt with lines lifted back out of child and without $condition, in the
        // key order $state, id, lines.
        assertThat(back.getRows().iterator().next().getSourceData())
                .containsExactly(Map.entry("$state", "C"), Map.entry("id", 1.0), Map.entry("lines", List.of(Map.of("no", 1.0))));
        assertThat(idsAndStates(() -> back.getRows().getIteratorOfRemovedRows())).containsExactly("2.0:D");
        // A table whose value is not a list of rows is rejected.
        assertThatThrownBy(() -> DWDataSetDeserializeUtil.create(Map.of("orders", 1))).isInstanceOf(DWDataException.class);
    }

    @Test
    void queryConditionItemsAreReadByJoinOperator() {
        // The value is written as 1.0 so that the JSON written back at the end can equal this
        // string exactly.
        String condition = "{\"joinOperator\":\"AND\",\"items\":[{\"name\":\"id\",\"value\":1.0},{\"joinOperator\":\"OR\",\"items\":[{\"name\":\"name\",\"value\":\"a\"}]}]}";
        Gson gson = DWGsonProvider.getGson();
        DWQueryInfo query = gson.fromJson("{\"tableName\":\"orders\",\"selectObjects\":[\"id\"],\"orderfields\":[{\"name\":\"id\",\"orderby\":\"desc\"}],\"condition\":" + condition + "}", DWQueryInfo.class);

        assertThat(query.getTableName()).isEqualTo("orders");
        assertThat(query.getOrderfields().get(0).getOrderby()).isEqualTo("desc");
        assertThat(query.getCondition().getItems()).hasSize(2);
        assertThat(query.getCondition().getItems().get(0)).isInstanceOfSatisfying(DWQueryField.class, f -> assertThat(f.getName()).isEqualTo("id"));
        // An item carrying joinOperator and items is read as a nested DWQueryCondition, and one
        // carrying name as a DWQueryField.
        assertThat(query.getCondition().getItems().get(1)).isInstanceOfSatisfying(DWQueryCondition.class,
                c -> assertThat(c.getItems()).singleElement().isInstanceOf(DWQueryField.class));
        assertThat(gson.toJson(query.getCondition())).isEqualTo(condition);
    }

    @Test
    void batchResultCollectsFailuresAndWarningsByKey() throws Exception {
        DWBatchResultCollector collector = new DWBatchResultCollector();
        // Stamps the time that the result later reports in the form yyyy/MM/dd HH:mm:ss.
        collector.markBatchTime();
        collector.addFailedRecord("k1", "title1", "content1");
        // A second failure under the same key joins the k1 record instead of starting a new one.
        collector.addFailedRecord("k1", "title2", "content2");
        // In this form the keys come last as varargs. The warning and the next failure share keys
        // a, b and land in one record.
        collector.addWarningRecord("title3", "content3", "a", "b");
        collector.addFailedRecord("title4", "content4", "a", "b");

        assertThat(collector.haveFailRecord("k1")).isTrue();
        assertThat(collector.haveFailRecord("a", "b")).isTrue();
        // Keys are matched in order, so b, a finds nothing.
        assertThat(collector.haveFailRecord("b", "a")).isFalse();
        DWBatchResult result = collector.getBatchResult();
        // Counts go by check item, not by record: two k1 failures plus title4 make 3 across only
        // two records.
        assertThat(result.getFailCount()).isEqualTo(3);
        assertThat(result.getWarningCount()).isEqualTo(1);
        assertThat(result.getTime()).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d");
        assertThat(result.getFailedRecords()).extracting(DWRecord::getKeys).containsExactly(List.of("k1"), List.of("a", "b"));
        // The warning is also listed among the failed records, typed warning beside the failure's
        // base.
        assertThat(result.getFailedRecords().get(1).getCheckItems()).extracting(DWCheckItem::getType).containsExactly("warning", "base");

        // The static overload takes a plain Object and yields a DWBatchResult with the same
        // records; null gives null.
        DWBatchResult copy = DWBatchResultCollector.getBatchResult((Object) result);
        assertThat(copy.getFailedRecords().get(1).getCheckItems()).extracting(DWCheckItem::getTitle).containsExactly("title3", "title4");
        assertThat(DWBatchResultCollector.getBatchResult(null)).isNull();
    }
}
