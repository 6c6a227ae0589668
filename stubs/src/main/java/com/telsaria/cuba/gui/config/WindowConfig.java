/*
 * Stand-in (stubs/) for the platform's WindowConfig bean: the screens configuration, read on first
 * use from the classpath XML named by the setting "cuba.windowConfig"
 * (<screens><screen id="..." class="..."/>...</screens>).
 */
package com.telsaria.cuba.gui.config;

import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.gui.NoSuchScreenException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WindowConfig {

    private static final String CONFIG_PROPERTY = "cuba.windowConfig";

    private Map<String, WindowInfo> screens;

    /** The screen with this id; NoSuchScreenException when the configuration has none. */
    public WindowInfo getWindowInfo(String id) {
        WindowInfo info = getScreens().get(id);
        if (info == null)
            throw new NoSuchScreenException(id);
        return info;
    }

    private synchronized Map<String, WindowInfo> getScreens() {
        if (screens == null)
            screens = readScreens();
        return screens;
    }

    private Map<String, WindowInfo> readScreens() {
        // The whole setting is taken as one resource name in this stub, unlike the platform, where
        // the setting can list several screen files, separated by spaces, that are read in turn.
        String location = AppContext.getProperty(CONFIG_PROPERTY);
        if (location == null || location.trim().isEmpty())
            throw new IllegalStateException("The setting " + CONFIG_PROPERTY + " names no screens configuration");
        location = location.trim();
        String resource = location.startsWith("/") ? location : "/" + location;
        Document document;
        try (InputStream stream = WindowConfig.class.getResourceAsStream(resource)) {
            if (stream == null)
                throw new IllegalStateException("Screens configuration not found on the classpath: " + location);
            document = new SAXReader().read(stream);
        } catch (IOException | DocumentException e) {
            throw new IllegalStateException("Cannot read the screens configuration " + location, e);
        }
        Map<String, WindowInfo> result = new HashMap<>();
        for (Object o : document.getRootElement().elements("screen")) {
            Element screen = (Element) o;
            String id = screen.attributeValue("id");
            String className = screen.attributeValue("class");
            // A screen without a class attribute fails here, while the platform also accepts a
            // screen given only by its XML template.
            if (id == null || className == null)
                throw new IllegalStateException("A screen in " + location + " lacks its id or class");
            Class screenClass;
            try {
                screenClass = Class.forName(className, false, WindowConfig.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Screen '" + id + "' names an unknown class " + className, e);
            }
            result.put(id, new WindowInfo(id, screenClass));
        }
        return result;
    }
}
