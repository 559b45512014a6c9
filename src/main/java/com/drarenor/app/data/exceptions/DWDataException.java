package com.drarenor.app.data.exceptions;

/**
 * An error of the data layer, with its code.
 */
public class DWDataException extends RuntimeException {
    private final String code;

    public DWDataException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
