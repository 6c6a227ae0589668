/*
 * Tells whether a role code is in the fixed exclusion list, which holds only CARD_CREATOR; a null
 * code gives false.
 */
package com.telsaria.mobile.web.ui.role;

import java.util.Arrays;
import java.util.List;

public class RoleHelper {

    private static final List<String> EXCLUDE_ROLE_CODES = Arrays.asList("CARD_CREATOR");

    public static boolean isExcludeRoleCodes(String code) {
        return EXCLUDE_ROLE_CODES.contains(code);
    }

}
