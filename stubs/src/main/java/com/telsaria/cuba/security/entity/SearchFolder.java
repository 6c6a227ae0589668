/*
 * Stand-in (stubs/) for the platform's SearchFolder: a user's search folder.
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.AbstractSearchFolder;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity(name = "sec$SearchFolder")
@DiscriminatorValue("sec$SearchFolder")
public class SearchFolder extends AbstractSearchFolder {

    private static final long serialVersionUID = 1L;
}
