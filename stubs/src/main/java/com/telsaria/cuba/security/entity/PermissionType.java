/*
 * Stand-in (stubs/) for the platform's permission type.
 */
package com.telsaria.cuba.security.entity;

public enum PermissionType {
    SCREEN,
    ENTITY_OP,
    ENTITY_ATTR,
    SPECIFIC
}
