/*
 * Carries one named datasource's connection settings: URL, user name, password, driver class name
 * and a connection-properties string, each read and written through plain accessors. toString
 * prints every field except the password in clear text; in its place it prints a Base64 SHA-256
 * digest of the password. That lets the object be logged without printing the secret, while two
 * configs can still be compared by whether their password digests match.
 */
package com.drarenor.app.dao.datasource.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class DWDataSource {
    private String dsurl;

    private String username;

    private String password;

    private String dsclassname;

    private String connectionproperties;

    public String getDsurl() {
        return dsurl;
    }

    public void setDsurl(String dsurl) {
        this.dsurl = dsurl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDsclassname() {
        return dsclassname;
    }

    public void setDsclassname(String dsclassname) {
        this.dsclassname = dsclassname;
    }

    public String getConnectionproperties() {
        return connectionproperties;
    }

    public void setConnectionproperties(String connectionproperties) {
        this.connectionproperties = connectionproperties;
    }

    @Override
    public String toString() {
        // Encodes with the platform default charset, so a non-ASCII password can give different
        // digests on differently configured JVMs. A missing password prints as null.
        String passwordHash = password == null ? null : hash(password.getBytes());

        // Each field goes on its own "name: value" line, and a null field prints as null.
        return new StringBuilder()
            .append(String.format("dsurl: %s\n", this.dsurl))
            .append(String.format("username: %s\n", this.username))
            .append(String.format("password_after_hash: %s\n", passwordHash))
            .append(String.format("dsclassname: %s\n", this.dsclassname))
            .append(String.format("connectionproperties: %s\n", this.connectionproperties))
            .toString();
    }

    /**
     * The SHA-256 digest is always 32 bytes, so the result is always a 44-character Base64 string,
     * whatever the input length. NoSuchAlgorithmException is rethrown unchecked, since every Java
     * platform must provide SHA-256.
     */
    private static String hash(byte[] bytes) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
