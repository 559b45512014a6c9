/*
 * Boots the Spring application and scans both package roots for components. It also declares a
 * chain of beans: Spring's configured DataSource goes into a QueryRunner, and that QueryRunner
 * goes into the DWDao. The two serializer beans are built with no dependencies, so Spring creates
 * them at startup like any other singleton.
 */
package com.drarenor.gateway;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.serializer.DWQueryElementDeserializer;
import com.drarenor.app.dao.serializer.DWRowHashMapSerializer;

import javax.sql.DataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the back end: the gateway's web controller, the DAO over Spring's data source, and the
 * JSON serializers that register themselves with DWGsonProvider.
 */
@SpringBootApplication(scanBasePackages = {"com.drarenor", "com.obnenia"})
public class DWGatewayApplication {

    public static void main(String[] args) {
        SpringApplication.run(DWGatewayApplication.class, args);
    }

    // Spring passes in its configured DataSource, so each QueryRunner call takes its connections
    // from it.
    @Bean
    public QueryRunner queryRunner(DataSource dataSource) {
        return new QueryRunner(dataSource);
    }

    // Built on the QueryRunner bean above, so every DAO statement runs through Spring's
    // DataSource.
    @Bean
    public DWDao dwDao(QueryRunner queryRunner) {
        return new DWDao(queryRunner);
    }

    @Bean
    public DWRowHashMapSerializer dwRowHashMapSerializer() {
        return new DWRowHashMapSerializer();
    }

    @Bean
    public DWQueryElementDeserializer dwQueryElementDeserializer() {
        return new DWQueryElementDeserializer();
    }
}
