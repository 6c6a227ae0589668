package com.vaadin.data.util;

import com.vaadin.data.Property;

/**
 * Shows the value of a property, usually an entity reference, as text through {@link #format(Object)},
 * while writes of the value object itself go straight to the wrapped property. It lives in Vaadin's
 * package to reach the wrapped property that {@link PropertyFormatter} keeps.
 */
public abstract class MobilePropertyFormatter extends PropertyFormatter {

    private final Class<?> type;

    /**
     * @param dataSource the wrapped property
     * @param type       the type of the wrapped value, reported by {@link #getType()}
     */
    public MobilePropertyFormatter(Property dataSource, Class<?> type) {
        // The wrapped property is kept by PropertyFormatter, which this class reaches as
        // dataSource.
        super(dataSource);
        this.type = type;
    }

    /**
     * Returns the type given to the constructor, so a chooser can tell which entities to offer.
     */
    @Override
    public Class getType() {
        return type;
    }

    /**
     * Formats the wrapped value, null included, so the subclasses decide how an empty value looks.
     */
    @Override
    public String toString() {
        // Guards a formatter without a wrapped property, which then formats null.
        return format(dataSource == null ? null : dataSource.getValue());
    }

    /**
     * A null or a String goes through {@link #parse(String)}; any other value, such as a chosen
     * entity, is stored in the wrapped property as it is.
     */
    @Override
    public void setValue(Object newValue) throws ReadOnlyException, ConversionException {
        // Without a wrapped property, every value goes through the superclass.
        if (newValue == null || newValue instanceof String || dataSource == null) {
            super.setValue(newValue);
            return;
        }
        // Writing the wrapped property directly skips format and parse, so an entity is stored as
        // the object, not as its text.
        dataSource.setValue(newValue);
        // A notifying property reports the change through valueChange.
        if (!(dataSource instanceof Property.ValueChangeNotifier)) {
            fireValueChange();
        }
    }

    /**
     * Text is accepted as the value only when the wrapped type is a text type; empty text means no
     * value.
     */
    @Override
    public Object parse(String formattedValue) throws Exception {
        if (formattedValue == null || formattedValue.isEmpty()) {
            return null;
        }
        // Text passes only when the type is String or one of its supertypes. For type Object,
        // "abc" comes back unchanged.
        if (type.isInstance(formattedValue)) {
            return formattedValue;
        }
        // For an entity type, any non-empty text fails, so typing cannot set an entity reference.
        throw new ConversionException("Text \"" + formattedValue + "\" cannot be converted to " + type.getName());
    }
}
