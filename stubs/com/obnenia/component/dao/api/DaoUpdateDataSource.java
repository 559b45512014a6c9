/*
 * Stand-in for the data source refresh of the DAO component that the program is deployed with,
 * which is not part of this project. It reads an app's data source settings from
 * <appId>-datasource.json in the folder named by datasource.settings.dir and answers with them,
 * passwords shown only as hashes.
 */
package com.obnenia.component.dao.api;

import com.drarenor.app.dao.datasource.model.DataSourceConfig;
import com.drarenor.app.dao.datasource.model.DataSourceTenant;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class DaoUpdateDataSource {

    @Value("${datasource.settings.dir:.}")
    private String settingsDir;

    public ResponseEntity<Object> execute(String appId) throws Exception {
        String json = Files.readString(Path.of(settingsDir, appId + "-datasource.json"));
        Gson gson = new Gson();
        DataSourceConfig config = gson.fromJson(json, DataSourceConfig.class);
        DataSourceTenant tenant = gson.fromJson(json, DataSourceTenant.class);
        return ResponseEntity.ok(config.toString() + tenant.toString());
    }
}
