package com.drarenor.app.data;

import com.drarenor.app.data.generator.IDWFieldValueGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Insert options: the generators that fill field values on inserted rows.
 */
public class DWDataSetInsertOption {
    private final List<DWFieldValueGeneratorSetting> fieldValueGeneratorSettings = new ArrayList<>();

    public List<DWFieldValueGeneratorSetting> getFieldValueGeneratorSettings() {
        return fieldValueGeneratorSettings;
    }

    /**
     * A field name and the generator of its value.
     */
    public static class DWFieldValueGeneratorSetting {
        private final String fieldName;
        private final IDWFieldValueGenerator generator;

        public DWFieldValueGeneratorSetting(String fieldName, IDWFieldValueGenerator generator) {
            this.fieldName = fieldName;
            this.generator = generator;
        }

        public String getFieldName() {
            return fieldName;
        }

        public IDWFieldValueGenerator getGenerator() {
            return generator;
        }
    }
}
