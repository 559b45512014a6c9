/*
 * Checks that data source settings are printed with passwords replaced by their hash. One test
 * writes an app's settings file, posts to the gateway's refresh endpoint and inspects the text
 * reply. The other builds the settings objects directly and compares their toString output
 * exactly. Both rely on the same expected hash for the password "secret".
 */
package com.drarenor.gateway;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.drarenor.app.dao.datasource.model.DWDataSource;
import com.drarenor.app.dao.datasource.model.DataSourceConfig;
import com.drarenor.app.dao.datasource.model.DataSourceTenant;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@SpringBootTest(classes = DWGatewayApplication.class)
class DWGatewayTest {
    /**
     * Printed hash expected for the password "secret" in both tests; if the hashing changes, this
     * value must change with it.
     */
    static final String SECRET_HASH = "K7rIL0yjg+FK4fKpouKWlk8m3f9xPm91vo/av/Xudys=";

    @Autowired
    WebApplicationContext context;

    /**
     * Names the settings file, so the file written must match the app id the gateway answers for.
     */
    @Value("${appId}")
    String appId;

    @Test
    void updateDataSourceAnswersWithTheAppsSettings() throws Exception {
        // Relative path, so the file lands in the working directory the test runs from.
        Path settings = Path.of(appId + "-datasource.json");
        Files.writeString(settings, "{\"datasourceConfig\":{\"main\":{\"dsurl\":\"jdbc:mariadb://db.example:3306/app\",\"username\":\"app\",\"password\":\"secret\"}},"
                + "\"datasourceTenant\":{\"tenant1\":\"main\"}}");
        try {
            // The file must exist before the request, and the finally block deletes it even when
            // an expectation fails, so reruns start clean. The last matcher requires that the
            // plain password appear nowhere in the reply, not even inside another field.
            MockMvcBuilders.webAppContextSetup(context).build().perform(post("/updateDataSource"))
                    .andExpect(status().isOk())
                    .andExpect(content().string(allOf(containsString("dsurl: jdbc:mariadb://db.example:3306/app\n"),
                            containsString("password_after_hash: " + SECRET_HASH), containsString("datasourceTenant: {tenant1=main}"),
                            not(containsString("secret")))));
        } finally {
            Files.delete(settings);
        }
    }

    @Test
    void dataSourceSettingsPrintThePasswordOnlyAsItsHash() {
        DWDataSource dataSource = new DWDataSource();
        dataSource.setDsurl("jdbc:mariadb://db.example:3306/app");
        dataSource.setUsername("app");
        dataSource.setPassword("secret");
        DataSourceConfig config = new DataSourceConfig();
        config.setDatasourceConfig(Map.of("main", dataSource));
        // Fields print in a fixed order, each followed by a newline; the two fields left unset
        // print as null.
        assertThat(config.toString()).isEqualTo("datasourceConfig: {main=dsurl: jdbc:mariadb://db.example:3306/app\nusername: app\npassword_after_hash: "
                + SECRET_HASH + "\ndsclassname: null\nconnectionproperties: null\n}\n");
        DataSourceTenant tenant = new DataSourceTenant();
        tenant.setDatasourceTenant(Map.of("tenant1", "main"));
        assertThat(tenant.toString()).isEqualTo("datasourceTenant: {tenant1=main}\n");
        // A null password prints as null rather than as a hash.
        dataSource.setPassword(null);
        assertThat(dataSource.toString()).contains("password_after_hash: null\n");
    }
}
