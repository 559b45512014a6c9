CREATE TABLE IF NOT EXISTS `dw_rdbms_tables` (
    `table_name` VARCHAR(64) NOT NULL,
    `table_display_name` VARCHAR(64),
    `table_description` TEXT,
    `delete_constraint` VARCHAR(1),
    `hint_field` VARCHAR(64),
    PRIMARY KEY (`table_name`)
);

CREATE TABLE IF NOT EXISTS `dw_rdbms_fields` (
    `TABLE_NAME` VARCHAR(64) NOT NULL,
    `SEQ` INT NOT NULL,
    `FIELD_NAME` VARCHAR(64) NOT NULL,
    `IS_KEY` VARCHAR(1),
    `FIELD_TYPE` VARCHAR(32),
    `STATUS_CODE` VARCHAR(1),
    `FIELD_DISPLAY_NAME` VARCHAR(64),
    `SCALE` VARCHAR(10),
    `DEFAULT_VALUE` TEXT,
    `NULLABLE` VARCHAR(1),
    `IS_VERSION` VARCHAR(1),
    `SIZE` VARCHAR(10),
    `IS_AUTO_INCREMENT` VARCHAR(1),
    PRIMARY KEY (`TABLE_NAME`, `FIELD_NAME`)
);
