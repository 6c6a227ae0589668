/*
 * Stand-in (stubs/) for the platform's permission of a role: VALUE 0 denies the operation named by
 * TYPE (a PermissionType) and TARGET (e.g. "tm$Task:create"), 1 allows it.
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "sec$Permission")
@Table(name = "SEC_PERMISSION")
public class Permission extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "ROLE_ID")
    protected Role role;

    @Column(name = "PERMISSION_TYPE", length = 50)
    protected String type;

    @Column(name = "TARGET", length = 255)
    protected String target;

    @Column(name = "PERMISSION_VALUE")
    protected Integer value;

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public Integer getValue() {
        return value;
    }
}
