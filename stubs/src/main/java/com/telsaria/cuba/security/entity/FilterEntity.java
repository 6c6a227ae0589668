/*
 * Stand-in (stubs/) for the platform's FilterEntity: a stored filter; the project only passes it on.
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "sec$FilterEntity")
@Table(name = "SEC_FILTER")
public class FilterEntity extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;
}
