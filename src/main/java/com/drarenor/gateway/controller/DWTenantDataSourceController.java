/*
 * Exposes POST /updateDataSource, which passes the application id read from the appId property to
 * DaoUpdateDataSource.execute and returns that call's result as the response body.
 */
package com.drarenor.gateway.controller;

import com.obnenia.component.dao.api.DaoUpdateDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DWTenantDataSourceController {

    private static final String KEY_APP_ID = "appId";

    private String appId;

    @Autowired
    private DaoUpdateDataSource updateDataSource;

    @Value("${" + KEY_APP_ID + "}")
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @PostMapping("/updateDataSource")
    public Object updateDataSource() throws Exception {
        // Any exception from execute propagates to Spring's error handling rather than being
        // caught here.
        return this.updateDataSource.execute(this.appId);
    }
}
