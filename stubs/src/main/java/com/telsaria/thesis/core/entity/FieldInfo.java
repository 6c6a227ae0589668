/*
 * Stand-in (stubs/) for the platform's FieldInfo: how one field of a card form is shown (visible,
 * required, locked by a signature).
 */
package com.telsaria.thesis.core.entity;

public class FieldInfo {

    private final String name;
    private final boolean visible;
    private final boolean required;
    private final boolean signed;

    public FieldInfo(String name, boolean visible, boolean required, boolean signed) {
        this.name = name;
        this.visible = visible;
        this.required = required;
        this.signed = signed;
    }

    public String getName() {
        return name;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getRequired() {
        return required;
    }

    public boolean getSigned() {
        return signed;
    }
}
