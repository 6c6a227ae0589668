/*
 * Stand-in (stubs/) for the platform's ScreenHistoryEntity: one entry of a user's history of opened
 * screens.
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import org.eclipse.persistence.annotations.Convert;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import java.util.UUID;

@Entity(name = "sec$ScreenHistoryEntity")
@Table(name = "SEC_SCREEN_HISTORY")
public class ScreenHistoryEntity extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "CAPTION", length = 255)
    protected String caption;

    @Column(name = "URL", length = 4000)
    protected String url;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @Column(name = "ENTITY_ID", length = 36)
    @Convert("uuid")
    protected UUID entityId;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        String old = this.caption;
        this.caption = caption;
        propertyChanged("caption", old, caption);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        String old = this.url;
        this.url = url;
        propertyChanged("url", old, url);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public UUID getEntityId() {
        return entityId;
    }

    public void setEntityId(UUID entityId) {
        UUID old = this.entityId;
        this.entityId = entityId;
        propertyChanged("entityId", old, entityId);
    }

    @Override
    public String getInstanceName() {
        return caption != null ? caption : "";
    }
}
