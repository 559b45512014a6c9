package com.drarenor.app.metadata.exceptions;

/**
 * Metadata that cannot be found or read.
 */
public class DWMetadataException extends RuntimeException {

    public DWMetadataException(String message) {
        super(message);
    }

    public DWMetadataException(String message, Throwable cause) {
        super(message, cause);
    }
}
