/*
 * Exercises four DAO filters and the management-field resolver inside the Spring Boot context.
 * They cover field-value generation on new rows, SQL injection checks on query parts, metadata
 * preloading for a query and its cascades, and profile-driven insert and update columns. Metadata
 * tests swap a DWMetadataMapRepository into the static DWMetadataContainer and restore a
 * DWMetadataLocalRepository in finally, because the container is shared by every test in the JVM.
 * The management-field test likewise resets the shared default properties and clears the request
 * profile.
 */
package com.drarenor.app.dao.filter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.properties.DWDaoMgmtFieldProperties;
import com.drarenor.app.dao.properties.DWDaoProperties;
import com.drarenor.app.data.DWCascadeQueryInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetInsertOption.DWFieldValueGeneratorSetting;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.ddl.DWMetadataUtil;
import com.drarenor.app.ddl.enums.DataTypeEnum;
import com.drarenor.app.ddl.DWMetadataUtilTest;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsUtils;
import com.drarenor.app.metadata.repository.DWMetadataLocalRepository;
import com.drarenor.app.metadata.repository.DWMetadataMapRepository;
import com.drarenor.gateway.DWGatewayApplication;
import com.obnenia.component.dao.api.DaoRequestContextProvider;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = DWGatewayApplication.class)
class DWFilterTest {

    @Autowired
    DWDao dao;

    @Autowired
    DaoRequestContextProvider requestContextProvider;

    /**
     * Parses through the project's Gson so that test queries can be written inline with unquoted
     * keys and single quotes.
     */
    static DWQueryInfo query(String json) {
        return DWGsonProvider.getGson().fromJson(json, DWQueryInfo.class);
    }

    @Test
    void fieldValueFilterRunsTheOptionsGeneratorsAndFillsANewIntKey() {
        DWMetadataMapRepository repository = new DWMetadataMapRepository();
        repository.doAdd("flt_int", DWRdbmsUtils.createMetadata("flt_int", DWRdbmsUtils.createIntegerField("id", 10, false, true, null)));
        repository.doAdd("flt_str", DWRdbmsUtils.createMetadata("flt_str", DWRdbmsUtils.createStringField("code", 10, false, true, null)));
        DWMetadataContainer.setRepository(repository);
        try {
            DWFieldValueFilter filter = new DWFieldValueFilter();
            // Only the ${primaryKey} setting is expected to take effect; the ${unknown} one must
            // leave no key of that name on the row.
            filter.setFixedFieldValueGeneratorSettings(List.of(new DWFieldValueGeneratorSetting("${unknown}", row -> 0),
                    new DWFieldValueGeneratorSetting("${primaryKey}", row -> 42)));
            DWDataSetOperationOption option = new DWDataSetOperationOption();
            // A per-call generator carried by the option; the created row gets by-a from its name.
            option.getInsertOption().getFieldValueGeneratorSettings().add(new DWFieldValueGeneratorSetting("stamp", row -> "by-" + row.get("name")));

            DWDataTable ints = new DWDataSet().newTable("flt_int");
            DWDataRow created = ints.newRow();
            created.set("name", "a");
            DWDataRow withId = ints.newRow();
            withId.set("id", 7);
            DWDataRow updated = ints.newRow();
            updated.set("$state", "U");
            DWDataRow stringKey = new DWDataSet().newTable("flt_str").newRow();
            // Four cases: a new int-key row without id, a new row that already has id 7, a row
            // marked updated through $state U, and a new row in the string-key table.
            for (DWDataRow row : List.of(created, withId, updated, stringKey)) {
                filter.doFilter(row, option);
            }
            assertThat(created.getSourceData()).containsEntry("id", 42).containsEntry("stamp", "by-a").doesNotContainKey("${unknown}");
            assertThat(withId.get("id")).isEqualTo(7);
            // The key generator is expected to touch only new rows, yet the option's stamp
            // generator still runs on the updated row and gives by-null, since name is absent.
            assertThat(updated.get("id")).isNull();
            assertThat(updated.get("stamp")).isEqualTo("by-null");
            // The VARCHAR key column code is expected to stay unset, even though the ${primaryKey}
            // generator would return 42.
            assertThat(stringKey.get("code")).isNull();

            DWDataRow withoutOption = ints.newRow();
            // A null option still runs the fixed generators, so the new row gets id 42.
            filter.doFilter(withoutOption, null);
            assertThat(withoutOption.get("id")).isEqualTo(42);
            // Switching this flag off skips the fixed settings only; the option's own stamp
            // generator still runs, as the next assert shows.
            option.set(DWFieldValueFilter.OPTION_FIXED_FIELD_VALUE_GENERATE_ENABLED, false);
            DWDataRow switchedOff = ints.newRow();
            filter.doFilter(switchedOff, option);
            assertThat(switchedOff.getSourceData()).doesNotContainKey("id").containsKey("stamp");
        } finally {
            // Puts a DWMetadataLocalRepository back so that the static container is not left
            // pointing at this test's map.
            DWMetadataContainer.setRepository(new DWMetadataLocalRepository());
        }
    }

    @Test
    void injectionCheckRefusesInjectedSelectItemsOrderByAndNestedFields() {
        DWSQLInjectionCheckFilter filter = new DWSQLInjectionCheckFilter();
        filter.setCheckSqlInjection(true);
        // Values are data, not SQL: sleep(5) as a condition value must pass, while the same text
        // as a select item, order term or field name is refused.
        DWQueryInfo clean = query("{selectObjects:['id','name'],orderfields:[{name:'id',orderby:'desc'}],"
                + "condition:{joinOperator:'AND',items:[{name:'id',value:'sleep(5)'}]}}");
        assertThatCode(() -> filter.doFilter(clean, null)).doesNotThrowAnyException();

        DWQueryInfo injectedSelect = query("{selectObjects:['id','sleep(5)']}");
        assertThatThrownBy(() -> filter.doFilter(injectedSelect, null)).hasMessage("SQL Injection:[sleep(5)]");
        DWQueryInfo injectedOrderBy = query("{orderfields:[{name:'id',orderby:'desc,(select 1)'}]}");
        // The order term is checked as name, a space and orderby joined, which is the string the
        // message reports.
        assertThatThrownBy(() -> filter.doFilter(injectedOrderBy, null)).hasMessage("SQL Injection:[id desc,(select 1)]");
        // The offending name sits two condition levels deep, so the check has to descend into
        // nested items.
        DWQueryInfo injectedNested = query("{condition:{joinOperator:'AND',items:[{joinOperator:'OR',items:[{name:'1 or sleep(5)'}]}]}}");
        assertThatThrownBy(() -> filter.doFilter(injectedNested, null)).hasMessage("SQL Injection:[1 or sleep(5)]");

        DWDataSetOperationOption option = new DWDataSetOperationOption();
        // The per-call option overrides the filter's own setting in both directions. Here false
        // lets the injection through while the filter is on; further down, true with the filter
        // off still throws.
        option.set(DWSQLInjectionCheckFilter.OPTION_CHECK_SQL_INJECTION_ENABLED, false);
        assertThatCode(() -> filter.doFilter(injectedSelect, option)).doesNotThrowAnyException();
        filter.setCheckSqlInjection(false);
        assertThatCode(() -> filter.doFilter(injectedSelect, null)).doesNotThrowAnyException();
        option.set(DWSQLInjectionCheckFilter.OPTION_CHECK_SQL_INJECTION_ENABLED, true);
        assertThatThrownBy(() -> filter.doFilter(injectedSelect, option)).isInstanceOf(RuntimeException.class);
    }

    @Test
    void preLoadLoadsTheQueryTableAndItsCascadeReferences() throws Exception {
        for (String name : List.of("t_preload_master", "t_preload_detail")) {
            // Creates both tables with their metadata rows so the preload has something to read;
            // t_preload_missing is never created.
            DWMetadataUtil.createTable(dao, DWMetadataUtilTest.table(name, DWMetadataUtilTest.field("id", DataTypeEnum.INT, true)), true, true);
        }
        DWMetadataMapRepository repository = new DWMetadataMapRepository();
        // Starts from an empty map repository, so doHas shows exactly which tables the filter
        // loaded.
        DWMetadataContainer.setRepository(repository);
        try {
            DWDataSetOperationOption option = new DWDataSetOperationOption();
            // A cascade entry with no table behind it is expected to be skipped without failing
            // the preload of the others.
            option.getCascadingQueryList().add(new DWCascadeQueryInfo("t_preload_missing"));
            option.getCascadingQueryList().add(new DWCascadeQueryInfo("t_preload_detail"));
            new DWSQLPreLoadMetadataFilter().doFilter(query("{tableName:'t_preload_master'}"), option);
            assertThat(repository.doHas("t_preload_master")).isTrue();
            assertThat(repository.doHas("t_preload_detail")).isTrue();
            assertThat(repository.doHas("t_preload_missing")).isFalse();
        } finally {
            DWMetadataContainer.setRepository(new DWMetadataLocalRepository());
            // Drops the tables after the repository is restored, whether or not the asserts
            // passed.
            DWMetadataUtil.deleteTable(dao, "t_preload_master", true);
            DWMetadataUtil.deleteTable(dao, "t_preload_detail", true);
        }
    }

    @Test
    void managementFieldsTakeProfileAndTimeValuesInMappingOrder() {
        DWDaoMgmtFieldProperties properties = DWDaoProperties.getDefaultProperties().getMgmtFieldProperties();
        // Entries are field:source, separated by commas. The empty entry is dropped, and a bare
        // tenant serves as both column and profile key, giving t1.
        properties.setMgmtFieldInsertMappings("create_by:userId,create_date:$datetime,,tenant");
        // $DATE in capitals still yields a java.sql.Date, so the $ keywords are expected to match
        // regardless of case; $unknown yields null while its field stays in the list.
        properties.setMgmtFieldUpdateMappings("modify_by:userId,modify_day:$DATE,modify_time:$time,other:$unknown");
        // The resolver is built without arguments but is expected to read these values from the
        // profile of the injected request context.
        requestContextProvider.getProfile().put("userId", "u1");
        requestContextProvider.getProfile().put("tenant", "t1");
        try {
            DWProfileManagementFieldResolver resolver = new DWProfileManagementFieldResolver();
            assertThat(resolver.getInsertFields()).containsExactly("create_by", "create_date", "tenant");
            List<Object> insertValues = resolver.getInsertFieldValues();
            assertThat(insertValues).element(0).isEqualTo("u1");
            assertThat(insertValues).element(1).isInstanceOf(Timestamp.class);
            assertThat(insertValues).element(2).isEqualTo("t1");
            assertThat(resolver.getUpdateFields()).containsExactly("modify_by", "modify_day", "modify_time", "other");
            List<Object> updateValues = resolver.getUpdateFieldValues();
            assertThat(updateValues).element(1).isInstanceOf(Date.class);
            assertThat(updateValues).element(2).isInstanceOf(Time.class);
            assertThat(updateValues).element(3).isNull();
            assertThat(resolver.getFieldValue("not_mapped")).isNull();
        } finally {
            // These are the shared default properties, so the mappings and the profile are reset
            // to keep other tests unaffected.
            properties.setMgmtFieldInsertMappings(null);
            properties.setMgmtFieldUpdateMappings(null);
            requestContextProvider.getProfile().clear();
        }
    }
}
