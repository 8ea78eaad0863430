package dev.zalvanex.client.auth;

import java.util.Arrays;
import java.util.function.UnaryOperator;

/**
 * Auto-login settings as the launcher hands them over: each system property in the order given,
 * then each environment variable, so either way of starting the game works. Blank values are
 * skipped and the first value found is trimmed; with none, the caller's default is used.
 */
final class ZalvaNexConfig {
    private ZalvaNexConfig() {
    }

    static String getValue(String defaultValue, String[] propertyKeys, String[] envKeys) {
        String value = firstNonBlank(propertyKeys, System::getProperty);
        if (value == null) {
            value = firstNonBlank(envKeys, System::getenv);
        }
        return value == null ? defaultValue : value;
    }

    /**
     * A value that is not a whole number gives the default, so a typo never stops auto-login.
     */
    static int getInt(int defaultValue, String[] propertyKeys, String[] envKeys) {
        try {
            return Integer.parseInt(getValue(String.valueOf(defaultValue), propertyKeys, envKeys));
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    static long getLong(long defaultValue, String[] propertyKeys, String[] envKeys) {
        try {
            return Long.parseLong(getValue(String.valueOf(defaultValue), propertyKeys, envKeys));
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    /**
     * Entries are split on ";" rather than commas, since a keyword such as "please, login" holds a
     * comma. Entries are trimmed and blank ones dropped; with none left, the default is used.
     */
    static String[] getStringArray(String[] defaultValue, String[] propertyKeys, String[] envKeys) {
        String[] entries = Arrays.stream(getValue("", propertyKeys, envKeys).split(";"))
                .map(String::trim)
                .filter(entry -> !entry.isEmpty())
                .toArray(String[]::new);
        return entries.length == 0 ? defaultValue : entries;
    }

    private static String firstNonBlank(String[] keys, UnaryOperator<String> lookup) {
        for (String key : keys) {
            String value = lookup.apply(key);
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return null;
    }
}
