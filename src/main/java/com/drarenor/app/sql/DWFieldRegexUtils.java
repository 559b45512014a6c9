/*
 * Flags a string as possible SQL injection when a case-insensitive keyword pattern cannot match it
 * from end to end; DOTALL lets the scan cross newlines.
 */
package com.drarenor.app.sql;

import java.util.regex.Pattern;

public class DWFieldRegexUtils {

    private static String KEYWORD_REGEX = "^(?i)(((?!([\\s(/]+select[\\s*+]+)|(sleep\\s*\\(\\d+\\))|([0-9=(\\s]+BENCHMARK[0-9(\\s])).)+)$";

    public static boolean isSQLInjection(String str) {
        Pattern pattern = Pattern.compile(KEYWORD_REGEX, Pattern.DOTALL);
        // For "a select b", the lookahead hits at " select ", so the match fails and true is
        // returned.
        return !pattern.matcher(str).matches();
    }
}
