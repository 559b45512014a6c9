package com.drarenor.app.container.exceptions;

/**
 * Thrown when a class that allows a single instance is constructed a second time.
 */
public class DWSingletonAlreadyExistsException extends RuntimeException {

    public DWSingletonAlreadyExistsException(Object instance) {
        super("An instance of " + instance.getClass().getName() + " already exists.");
    }
}
