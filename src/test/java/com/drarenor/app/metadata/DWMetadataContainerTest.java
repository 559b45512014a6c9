/*
 * Checks how DWMetadataContainer serves table metadata: loaded from the dw_rdbms tables that
 * createTable writes, or taken from a DWMetadataMapRepository built in code. It also covers a UI
 * field's attributes and a result-set desensitizer named in the DAO properties. Tests that replace
 * the container's repository or the default properties put the defaults back in finally, because
 * both are static and shared by every test in the JVM.
 */
package com.drarenor.app.metadata;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static com.drarenor.app.ddl.DWMetadataUtilTest.field;
import static com.drarenor.app.ddl.DWMetadataUtilTest.table;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.desensitization.IDWResultSetDesensitizationer;
import com.drarenor.app.dao.properties.DWDaoProperties;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetUtils;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.data.IDWSQLOptions;
import com.drarenor.app.ddl.DWMetadataUtil;
import com.drarenor.app.ddl.enums.DataTypeEnum;
import com.drarenor.app.metadata.exceptions.DWMetadataException;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;
import com.drarenor.app.metadata.rdbms.DWRdbmsOneToManyField;
import com.drarenor.app.metadata.rdbms.DWRdbmsUtils;
import com.drarenor.app.metadata.repository.DWMetadataLocalRepository;
import com.drarenor.app.metadata.repository.DWMetadataMapRepository;
import com.drarenor.app.metadata.ui.DWUIAttributes;
import com.drarenor.app.metadata.ui.DWUIField;
import com.drarenor.gateway.DWGatewayApplication;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = DWGatewayApplication.class)
class DWMetadataContainerTest {

    @Autowired
    DWDao dao;

    @Test
    void getLoadsWhatCreateTableWroteAndCachesItUnderTheDataSource() throws Exception {
        DWMetadataUtil.createTable(dao, table("t_metadata_job", field("id", DataTypeEnum.INT, true), field("code", DataTypeEnum.VARCHAR, true), field("version", DataTypeEnum.BIGINT, false)), true, true);
        try {
            // Marks version as the version column directly in dw_rdbms_fields before the first
            // get, so the loaded metadata includes it.
            dao.update(null, "UPDATE dw_rdbms_fields SET IS_VERSION = 'Y' WHERE TABLE_NAME = ? AND FIELD_NAME = ?", "t_metadata_job", "version");
            DWRdbmsMetadata metadata = DWMetadataContainer.get("t_metadata_job", DWRdbmsMetadata.class);
            assertThat(metadata.getPrimaryKeys()).containsExactly("id", "code");
            assertThat(metadata.getField("code").getValueType()).isEqualTo("VARCHAR");
            // No size was set on code, and VARCHAR is read back with 20.
            assertThat(metadata.getField("code").getSize()).isEqualTo(20);
            assertThat(metadata.getField("id").isNullable()).isFalse();
            assertThat(DWDataSetUtils.getVersionControl("t_metadata_job")).isEqualTo("version");
            assertThat(DWDataSetUtils.getPrimaryKey(new DWDataSet().newTable("t_metadata_job"))).containsExactly("id", "code");

            // The cache key puts the data source's localhost/dw prefix before the table name,
            // joined with @.
            assertThat(new DWMetadataLocalRepository().buildCacheKey("t_metadata_job")).isEqualTo("localhost/dw@t_metadata_job");
            DWMetadataUtil.deleteTable(dao, "t_metadata_job", true);
            // With the table and its metadata rows dropped, get still returns the cached instance
            // instead of reloading.
            assertThat(DWMetadataContainer.get("t_metadata_job", DWRdbmsMetadata.class)).isSameAs(metadata);
        } finally {
            DWMetadataUtil.deleteTable(dao, "t_metadata_job", true);
        }
        // A table with no metadata rows is expected to fail with its name in the message.
        assertThatThrownBy(() -> DWMetadataContainer.get("t_without_metadata", DWRdbmsMetadata.class))
                .isInstanceOf(DWMetadataException.class).hasMessageContaining("t_without_metadata");
    }

    @Test
    void metadataDescribedInCodeServesThroughAMapRepository() {
        // Join columns pair a master column with a detail column and keep the order they were
        // added in.
        DWRdbmsOneToManyField lines = DWRdbmsUtils.createOneToManyField("lines", "order_line")
                .addJoinColumn("id", "order_id").addJoinColumn("tenant", "line_tenant");
        DWRdbmsMetadata orders = DWRdbmsUtils.createMetadata("orders",
                DWRdbmsUtils.createIntegerField("id", 10, false, true, "0"),
                DWRdbmsUtils.createIntegerField("version", 10, false, false, true, "1"),
                DWRdbmsUtils.createDecimalField("amount", 12, true, 2, null),
                DWRdbmsUtils.createDatetimeField("created", false, null),
                lines);
        DWMetadataMapRepository repository = new DWMetadataMapRepository();
        repository.doAdd("orders", orders);
        DWMetadataContainer.setRepository(repository);
        try {
            DWRdbmsMetadata metadata = DWMetadataContainer.get("orders", DWRdbmsMetadata.class);
            assertThat(metadata.getPrimaryKeys()).containsExactly("id");
            assertThat(metadata.getVersionControl()).isEqualTo("version");
            assertThat(metadata.getField("amount").getScale()).isEqualTo(2);
            assertThat(metadata.getField("created").getValueType()).isEqualTo("DATETIME");
            DWRdbmsOneToManyField detail = (DWRdbmsOneToManyField) metadata.getField("lines");
            assertThat(detail.getDetailTableName()).isEqualTo("order_line");
            // Both join pairs come back in insertion order.
            assertThat(detail.getJoinColumns()).containsExactly(Map.entry("id", "order_id"), Map.entry("tenant", "line_tenant"));
        } finally {
            DWMetadataContainer.setRepository(new DWMetadataLocalRepository());
        }

        // Per the asserts, the second to sixth arguments give name, table, length, nullability and
        // format, and the last gives the resource.
        DWUIField uiField = new DWUIField("P001", "amount", "orders", 12, false, "#,##0.00", null, "res.amount");
        assertThat(uiField.getName()).isEqualTo("amount");
        assertThat(uiField.getAttribute(DWUIAttributes.UI_TABLE_NAME).getValue()).isEqualTo("orders");
        assertThat(uiField.getAttribute(DWUIAttributes.UI_LENGTH).getValue()).isEqualTo(12);
        assertThat(uiField.getAttribute(DWUIAttributes.UI_NULLABLE).getValue()).isEqualTo(false);
        assertThat(uiField.getAttribute(DWUIAttributes.UI_FORMAT).getValue()).isEqualTo("#,##0.00");
        assertThat(uiField.getAttribute(DWUIAttributes.UI_RESOURCE).getValue()).isEqualTo("res.amount");
    }

    /**
     * Masks every value of a column named secret.
     */
    public static class SecretMasker implements IDWResultSetDesensitizationer {
        /**
         * Casts the value to a list of row maps; replace changes only rows that already have a
         * secret key.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T> T desensitizeGeneric(T value, IDWSQLOptions options) {
            ((List<Map<String, Object>>) value).forEach(row -> row.replace("secret", "***"));
            return value;
        }

        @Override
        public DWDataTable desentizeDWDataTable(DWDataTable table, IDWSQLOptions options) {
            // Returns data tables unchanged, so only plain row lists are masked.
            return table;
        }
    }

    @Test
    void aDesensitizerNamedInThePropertiesChangesWhatSelectReturns() throws Exception {
        String sql = "SELECT ? secret, ? plain";
        // Establishes the baseline: with no desensitizer configured, select returns the values as
        // bound.
        assertThat(dao.select(null, sql, "s3cret", "open")).containsExactly(Map.of("secret", "s3cret", "plain", "open"));
        // The class name is padded with spaces, which the properties are expected to trim before
        // loading the class.
        DWDaoProperties.getDefaultProperties().getResultSetDesensitizeProperties().setResultSetDesensitizationerClassNames(" " + SecretMasker.class.getName() + " ");
        try {
            assertThat(dao.select(null, sql, "s3cret", "open")).containsExactly(Map.of("secret", "***", "plain", "open"));
        } finally {
            // Clears the shared default so later selects are no longer masked.
            DWDaoProperties.getDefaultProperties().getResultSetDesensitizeProperties().setResultSetDesensitizationerClassNames(null);
        }
    }
}
