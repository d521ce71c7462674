package com.draledex.kudolodrone.utils;

import java.util.regex.Pattern;

/**
 * Input and firmware-name checks. None of them trims: callers trim first.
 */
public class CheckUtils {

    /**
     * local@domain.tld: local part of letters, digits and . _ % + -; domain labels of letters,
     * digits and -; a top-level domain of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    /**
     * 8 to 20 printable ASCII characters, no spaces, with at least one letter and one digit.
     */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7E]{8,20}$");

    /**
     * International or local number: optional leading +, then 6 to 15 digits (E.164 maximum),
     * single spaces or hyphens allowed between digits.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9](?:[ -]?[0-9]){5,14}$");

    /**
     * Version string as built from the drone: series _ FV|CV _ four dot-separated numbers, e.g.
     * 9611_FV_1.0.2.3 or 9611S_CV_1.0.0.3.
     */
    private static final Pattern VERSION = Pattern.compile(
            "^[A-Za-z0-9]+_(?:FV|CV)_[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+$");

    /**
     * Firmware file name: a version string plus a file extension, e.g. 9611_FV_1.0.2.3.bin or
     * 9611_CV_1.0.0.3.fex.
     */
    private static final Pattern FIRMWARE_NAME = Pattern.compile(
            "^[A-Za-z0-9]+_(?:FV|CV)_[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+\\.[A-Za-z0-9]+$");

    public static boolean checkEMailIsAvailable(String email) {
        return matches(EMAIL, email);
    }

    /**
     * abcdefg1 passes; abcdefgh (no digit), 12345678 (no letter), abc 1234 (space) and anything
     * over 20 characters fail.
     */
    public static boolean checkPasswordIsAvailable(String password) {
        return matches(PASSWORD, password);
    }

    /**
     * Separators are not counted: "+86 138-0000-0000" has 13 digits and passes, while "12--3456"
     * (two separators in a row) and "12345" (5 digits) fail.
     */
    public static boolean checkPhoneIsAvailable(String phone) {
        return matches(PHONE, phone);
    }

    /**
     * No file extension is allowed, so 9611_FV_1.0.2.3.bin fails here but passes
     * isFirmwareNameValid.
     */
    public static boolean isVersionStringValid(String version) {
        return matches(VERSION, version);
    }

    public static boolean isFirmwareNameValid(String firmwareName) {
        return matches(FIRMWARE_NAME, firmwareName);
    }

    /**
     * Null never matches, and matches() needs the whole string to fit, so a stray leading or
     * trailing space fails.
     */
    private static boolean matches(Pattern pattern, String value) {
        return value != null && pattern.matcher(value).matches();
    }
}
