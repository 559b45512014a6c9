/*
 * Stand-in for the request context of the DAO component that the program is deployed with, which
 * is not part of this project. It holds the signed-in user's profile, which the sign-in code (or a
 * test) fills.
 */
package com.obnenia.component.dao.api;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("daoRequestContextProvider")
public class DaoRequestContextProvider {
    private final Map<String, Object> profile = new HashMap<>();

    public Map<String, Object> getProfile() {
        return profile;
    }
}
