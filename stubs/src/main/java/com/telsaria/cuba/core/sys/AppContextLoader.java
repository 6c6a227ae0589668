/*
 * Stand-in (stubs/) for the platform's start of the application context in a web container: reads
 * the settings files and the Spring files named by the context parameters appPropertiesConfig and
 * appSpringConfig (class path resources separated by whitespace; later ones override earlier ones).
 */
package com.telsaria.cuba.core.sys;

import org.springframework.context.support.GenericXmlApplicationContext;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppContextLoader implements ServletContextListener {

    public static final String APP_PROPERTIES_PARAM = "appPropertiesConfig";
    public static final String SPRING_CONFIG_PARAM = "appSpringConfig";

    @Override
    public void contextInitialized(ServletContextEvent event) {
        ServletContext servletContext = event.getServletContext();
        start(servletContext.getInitParameter(APP_PROPERTIES_PARAM), servletContext.getInitParameter(SPRING_CONFIG_PARAM));
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        stop();
    }

    public static synchronized void start(String propertyFiles, String springFiles) {
        Properties properties = new Properties();
        for (String file : propertyFiles.trim().split("\\s+")) {
            try (InputStream in = AppContextLoader.class.getResourceAsStream(file.startsWith("/") ? file : "/" + file)) {
                if (in == null)
                    throw new IllegalStateException("Settings file not found: " + file);
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Unable to read " + file, e);
            }
        }
        AppContext.setProperties(properties);

        GenericXmlApplicationContext context = new GenericXmlApplicationContext();
        for (String file : springFiles.trim().split("\\s+"))
            context.load("classpath:" + file);
        AppContext.setApplicationContext(context);
        context.refresh();
    }

    public static synchronized void stop() {
        if (AppContext.isStarted()) {
            ((GenericXmlApplicationContext) AppContext.getApplicationContext()).close();
            AppContext.setApplicationContext(null);
        }
    }
}
