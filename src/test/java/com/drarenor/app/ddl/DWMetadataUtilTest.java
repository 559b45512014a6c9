/*
 * Runs each DDL operation of DWMetadataUtil against the database through the Spring-provided
 * DWDao. Each outcome is checked in information_schema and in the dw_rdbms_tables and
 * dw_rdbms_fields metadata tables. The static helpers field and table build model objects and are
 * reused by other tests. column runs a query bound to TABLE and returns the first value of each
 * row as a string. t_ddl_job is dropped after every test, so each one starts without it.
 */
package com.drarenor.app.ddl;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.ddl.enums.DataTypeEnum;
import com.drarenor.app.ddl.enums.IndexEnum;
import com.drarenor.app.ddl.model.DDLResult;
import com.drarenor.app.ddl.model.Field;
import com.drarenor.app.ddl.model.Table;
import com.drarenor.gateway.DWGatewayApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The DDL jobs against MariaDB: each leaves the table and its metadata rows as its SQL says.
 */
@SpringBootTest(classes = DWGatewayApplication.class)
public class DWMetadataUtilTest {
    static final String TABLE = "t_ddl_job";
    /**
     * Returns column names in table order, so asserts can check ordering and not just membership.
     */
    static final String COLUMNS = "SELECT COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION";
    /**
     * Lists only the PRIMARY constraint's columns, in key order.
     */
    static final String KEY = "SELECT COLUMN_NAME FROM information_schema.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND CONSTRAINT_NAME = 'PRIMARY' ORDER BY ORDINAL_POSITION";
    /**
     * Renders one string per metadata row as name:seq:isKey:size, where IS_KEY reads Y or N in the
     * expected values.
     */
    static final String FIELD_ROWS = "SELECT CONCAT(FIELD_NAME, ':', SEQ, ':', IS_KEY, ':', SIZE) f FROM dw_rdbms_fields WHERE TABLE_NAME = ? ORDER BY SEQ";

    @Autowired
    DWDao dao;

    @AfterEach
    void dropTable() throws Exception {
        // Runs after every test, including those that never created the table, so this drop must
        // not fail when the table is absent.
        DWMetadataUtil.deleteTable(dao, TABLE, true);
    }

    /**
     * Nullable is always the opposite of pk, so key columns come out NOT NULL.
     */
    public static Field field(String name, DataTypeEnum type, boolean pk) {
        Field field = new Field();
        field.setColumnName(name);
        field.setDataType(type);
        field.setPK(pk);
        field.setNullable(!pk);
        return field;
    }

    public static Table table(String name, Field... fields) {
        Table table = new Table();
        table.setTableName(name);
        // The apostrophe checks that the comment survives quoting, since it is read back from
        // dw_rdbms_tables.
        table.setComment("it's a test");
        table.setFields(new ArrayList<>(List.of(fields)));
        return table;
    }

    List<String> column(String sql) throws Exception {
        // Binds TABLE as the only parameter; Objects.toString turns a null first value into the
        // string null instead of throwing.
        return dao.select(null, sql, TABLE).stream().map(row -> Objects.toString(row.values().iterator().next())).collect(Collectors.toList());
    }

    void createTable() throws Exception {
        Field name = field("name", DataTypeEnum.VARCHAR, false);
        name.setSize(30);
        // A backslash and a quote in the default must survive escaping into the DDL; the later
        // insert reads the same text back.
        name.setDefaultValue("a\\b'c");
        Field created = field("created", DataTypeEnum.DATETIME, false);
        created.setDefaultValue("CURRENT_TIMESTAMP");
        // Marked as an expression so CURRENT_TIMESTAMP is used as SQL, not as a quoted string; the
        // insert later finds created filled.
        created.setDefaultValueIsExpr(true);
        DDLResult result = DWMetadataUtil.createTable(dao, table(TABLE, field("id", DataTypeEnum.INT, true), name, created, field("amount", DataTypeEnum.DECIMAL, false)), null, null);
        // One result per SQL statement, and every one true, even though both flags were passed as
        // null.
        assertThat(result.getExecuteResult()).hasSize(result.getSqlList().size()).containsOnly(true);
    }

    @Test
    void createTableBuildsTableAndMetadataAndDeleteTableDropsBoth() throws Exception {
        createTable();
        assertThat(column(COLUMNS)).containsExactly("id", "name", "created", "amount");
        assertThat(column(KEY)).containsExactly("id");
        // Sizes left unset come from the type: INT is recorded as 8, DECIMAL as 16, and DATETIME
        // with an empty size.
        assertThat(column(FIELD_ROWS)).containsExactly("id:1:Y:8", "name:2:N:30", "created:3:N:", "amount:4:N:16");
        assertThat(column("SELECT table_description FROM dw_rdbms_tables WHERE table_name = ?")).containsExactly("it's a test");
        dao.update(null, "INSERT INTO " + TABLE + " (id) VALUES (1)");
        // WHERE ? IS NOT NULL only gives the column helper a place for its TABLE parameter.
        assertThat(column("SELECT CONCAT(name, '|', created IS NOT NULL) FROM " + TABLE + " WHERE ? IS NOT NULL")).containsExactly("a\\b'c|1");

        DDLResult result = DWMetadataUtil.deleteTable(dao, TABLE, null);
        // Three statements ran, after which the table, its field rows and its table row are all
        // gone.
        assertThat(result.getExecuteResult()).containsExactly(true, true, true);
        assertThat(column(COLUMNS)).isEmpty();
        assertThat(column(FIELD_ROWS)).isEmpty();
        assertThat(column("SELECT table_name FROM dw_rdbms_tables WHERE table_name = ?")).isEmpty();
    }

    @Test
    void withoutExecuteSqlOnlyTheSqlComesBack() throws Exception {
        DDLResult result = DWMetadataUtil.createTable(dao, table(TABLE, field("id", DataTypeEnum.INT, true)), false, false);
        assertThat(result.getExecuteResult()).isEmpty();
        // With both flags false, only the three statements come back, CREATE TABLE first with
        // INT(8) and the key, and nothing reaches the database.
        assertThat(result.getSqlList()).hasSize(3).first().asString().startsWith("CREATE TABLE `t_ddl_job` (`id` INT(8) NOT NULL ,PRIMARY KEY (`id`))");
        assertThat(column(COLUMNS)).isEmpty();
        assertThat(column(FIELD_ROWS)).isEmpty();
    }

    @Test
    void aTableWithoutKeyIsCreatedAndGetsOneLater() throws Exception {
        assertThat(DWMetadataUtil.createTable(dao, table(TABLE, field("id", DataTypeEnum.INT, false)), true, null).getExecuteResult()).containsOnly(true);
        assertThat(column(COLUMNS)).containsExactly("id");
        assertThat(column(KEY)).isEmpty();
        // Adding a key to a table that has none takes one statement; extending an existing key
        // further down takes two.
        assertThat(DWMetadataUtil.setColumnIntoPrimaryKey(dao, TABLE, List.of("id"), null).getExecuteResult()).containsOnly(true);
        assertThat(column(KEY)).containsExactly("id");
    }

    @Test
    void addModifyAndDeleteColumnsChangeTableKeyAndMetadata() throws Exception {
        createTable();
        Field code = field("code", DataTypeEnum.CHAR, true);
        code.setSize(10);
        // A key column added to a table that already has a key extends it to id, code; TEXT is
        // recorded with size 512.
        DDLResult added = DWMetadataUtil.addColumn(dao, TABLE, List.of(code, field("note", DataTypeEnum.TEXT, false)), null);
        assertThat(added.getExecuteResult()).containsExactly(true, true);
        assertThat(column(KEY)).containsExactly("id", "code");
        // New metadata rows continue the sequence after the four existing columns, at 5 and 6.
        assertThat(column(FIELD_ROWS)).endsWith("code:5:Y:10", "note:6:N:512");

        Field name = field("name", DataTypeEnum.VARCHAR, false);
        name.setSize(100);
        // Two results for one modified column; the new length reaches both information_schema and
        // the metadata row.
        assertThat(DWMetadataUtil.modifyColumn(dao, TABLE, List.of(name), null).getExecuteResult()).containsExactly(true, true);
        assertThat(column("SELECT CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND COLUMN_NAME = 'name'")).containsExactly("100");
        assertThat(column(FIELD_ROWS)).contains("name:2:N:100");

        // Dropping the key column code shrinks the key back to id, and both metadata rows go too.
        assertThat(DWMetadataUtil.deleteColumn(dao, TABLE, List.of("code", "note"), null).getExecuteResult()).containsOnly(true);
        assertThat(column(KEY)).containsExactly("id");
        assertThat(column(COLUMNS)).containsExactly("id", "name", "created", "amount");
        assertThat(column(FIELD_ROWS)).hasSize(4);
    }

    @Test
    void setColumnIntoPrimaryKeyExtendsTheKey() throws Exception {
        createTable();
        DDLResult result = DWMetadataUtil.setColumnIntoPrimaryKey(dao, TABLE, List.of("amount"), null);
        assertThat(result.getExecuteResult()).containsExactly(true, true);
        assertThat(column(KEY)).containsExactly("id", "amount");
        // Both key columns are marked Y in the metadata afterwards.
        assertThat(column(FIELD_ROWS)).contains("id:1:Y:8", "amount:4:Y:16");
    }

    @Test
    void createAndDeleteIndexes() throws Exception {
        createTable();
        String indexes = "SELECT CONCAT(INDEX_NAME, ':', NON_UNIQUE, ':', COLUMN_NAME) FROM information_schema.STATISTICS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND INDEX_NAME <> 'PRIMARY' ORDER BY INDEX_NAME, SEQ_IN_INDEX";
        assertThat(DWMetadataUtil.createIndex(dao, TABLE, IndexEnum.UNIQUE_INDEX, "uk_name", List.of("name"), null).getExecuteResult()).containsExactly(true);
        // Without a name, the index is named after its columns joined by an underscore, giving
        // name_amount.
        assertThat(DWMetadataUtil.createIndex(dao, TABLE, IndexEnum.INDEX, null, List.of("name", "amount"), null).getExecuteResult()).containsExactly(true);
        // NON_UNIQUE is 1 for the plain index and 0 for the unique one; rows are ordered by index
        // name, then by position in the index.
        assertThat(column(indexes)).containsExactly("name_amount:1:name", "name_amount:1:amount", "uk_name:0:name");

        // deleteIndex takes either the column list, which resolves to name_amount, or the index
        // name itself.
        assertThat(DWMetadataUtil.deleteIndex(dao, TABLE, List.of("name", "amount"), null).getExecuteResult()).containsExactly(true);
        assertThat(DWMetadataUtil.deleteIndex(dao, TABLE, "uk_name", null).getExecuteResult()).containsExactly(true);
        assertThat(column(indexes)).isEmpty();
    }
}
