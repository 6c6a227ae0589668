/*
 * Stand-in (stubs/): the common persistent base of the platform's entities (UUID id, creation
 * stamp), with property access by name and change listeners as the project's callers expect.
 */
package com.telsaria.cuba.core.entity;

import com.telsaria.chile.core.common.ValueListener;
import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Metadata;
import org.eclipse.persistence.annotations.Convert;
import org.eclipse.persistence.annotations.Converter;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

@MappedSuperclass
@Converter(name = "uuid", converterClass = UuidConverter.class)
public abstract class BaseUuidEntity implements Entity<UUID> {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID", length = 36)
    @Convert("uuid")
    protected UUID id = UUID.randomUUID();

    @Column(name = "CREATE_TS")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date createTs;

    @Column(name = "CREATED_BY", length = 50)
    protected String createdBy;

    /** True until the instance is stored or loaded; read by PersistenceHelper.isNew. */
    protected transient boolean newEntity = true;

    protected transient List<ValueListener> listeners;

    @Override
    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public Date getCreateTs() {
        return createTs;
    }

    public void setCreateTs(Date createTs) {
        Date old = this.createTs;
        this.createTs = createTs;
        propertyChanged("createTs", old, createTs);
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        String old = this.createdBy;
        this.createdBy = createdBy;
        propertyChanged("createdBy", old, createdBy);
    }

    public boolean isNewEntity() {
        return newEntity;
    }

    @PostLoad
    @PostPersist
    protected void markStored() {
        newEntity = false;
    }

    @Override
    public MetaClass getMetaClass() {
        return AppBeans.get(Metadata.class).getClassNN(getClass());
    }

    @Override
    public String getInstanceName() {
        return getMetaClass().getName() + "-" + id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> V getValue(String property) {
        Method getter = findGetter(property);
        if (getter == null)
            throw new IllegalArgumentException("No property " + property + " in " + getClass().getName());
        try {
            return (V) getter.invoke(this);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setValue(String property, Object value) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1
                    && (value == null || wrap(method.getParameterTypes()[0]).isInstance(value))) {
                try {
                    method.invoke(this, value);
                    return;
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No property " + property + " in " + getClass().getName());
    }

    @Override
    public void addListener(ValueListener listener) {
        if (listener == null)
            return;
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    /** Called by the setters of the subclasses; tells the listeners of a changed value. */
    protected void propertyChanged(String property, Object prevValue, Object value) {
        if (listeners == null || Objects.equals(prevValue, value))
            return;
        for (ValueListener listener : new ArrayList<>(listeners)) {
            listener.propertyChanged(this, property, prevValue, value);
        }
    }

    private Method findGetter(String property) {
        String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                return getClass().getMethod(prefix + suffix);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive())
            return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof BaseUuidEntity && Objects.equals(id, ((BaseUuidEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "-" + id;
    }
}
