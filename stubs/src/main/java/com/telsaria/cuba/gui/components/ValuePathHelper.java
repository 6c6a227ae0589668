/*
 * Stand-in (stubs/) for the platform's ValuePathHelper: splits a component path into its elements.
 */
package com.telsaria.cuba.gui.components;

import java.util.ArrayList;
import java.util.List;

public class ValuePathHelper {

    /**
     * Splits on '.', keeping a [...]-bracketed element whole and without its brackets:
     * "[df$Doc.browse].genericFilter" gives ["df$Doc.browse", "genericFilter"].
     */
    public static String[] parse(String path) {
        List<String> elements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inBrackets = false;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '[' && !inBrackets) {
                inBrackets = true;
            } else if (c == ']' && inBrackets) {
                inBrackets = false;
            } else if (c == '.' && !inBrackets) {
                elements.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        elements.add(current.toString());
        return elements.toArray(new String[0]);
    }
}
