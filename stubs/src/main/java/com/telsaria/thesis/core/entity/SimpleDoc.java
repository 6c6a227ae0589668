/*
 * Stand-in (stubs/) for the platform's SimpleDoc: a plain document.
 */
package com.telsaria.thesis.core.entity;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity(name = "df$SimpleDoc")
@DiscriminatorValue("df$SimpleDoc")
public class SimpleDoc extends Doc {

    private static final long serialVersionUID = 1L;
}
