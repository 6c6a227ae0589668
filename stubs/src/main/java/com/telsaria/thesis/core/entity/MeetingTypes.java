/*
 * Stand-in (stubs/) for the platform's MeetingTypes: whether a meeting document is an agenda or a
 * protocol.
 */
package com.telsaria.thesis.core.entity;

public enum MeetingTypes {
    AGENDA,
    PROTOCOL
}
