/*
 * Stand-in (stubs/) for the platform's list setting: "a|b|c" gives [a, b, c]; empty gives [].
 */
package com.telsaria.cuba.core.config.type;

import java.util.ArrayList;
import java.util.List;

public class StringListTypeFactory extends TypeFactory {

    @Override
    public Object build(String string) {
        List<String> list = new ArrayList<>();
        if (string != null) {
            for (String item : string.split("\\|")) {
                if (!item.trim().isEmpty())
                    list.add(item.trim());
            }
        }
        return list;
    }
}
