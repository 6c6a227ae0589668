/*
 * Stand-in (stubs/) for the platform's AppFolder: an application-wide search folder; the folders
 * service fills its card count.
 */
package com.telsaria.cuba.core.entity;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity(name = "sys$AppFolder")
@DiscriminatorValue("sys$AppFolder")
public class AppFolder extends AbstractSearchFolder {

    private static final long serialVersionUID = 1L;

    @Transient
    protected Integer quantity;

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        Integer old = this.quantity;
        this.quantity = quantity;
        propertyChanged("quantity", old, quantity);
    }
}
