/*
 * Stand-in (stubs/): the server's database, H2 through JPA (EclipseLink). The JDBC address is the
 * setting cuba.dataSource.url; on an empty database the SQL file named by cuba.seedScript (a file, or
 * a resource on the class path) is loaded once.
 */
package com.telsaria.cuba.core.sys.persistence;

import com.telsaria.cuba.core.sys.AppContext;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class Persistence {

    private static final Log log = LogFactory.getLog(Persistence.class);

    private final EntityManagerFactory emf;

    public Persistence() {
        Map<String, Object> props = new HashMap<>();
        props.put("javax.persistence.jdbc.url", AppContext.getProperty("cuba.dataSource.url"));
        props.put("javax.persistence.jdbc.user", AppContext.getProperty("cuba.dataSource.user"));
        String password = AppContext.getProperty("cuba.dataSource.password");
        if (password != null && !password.isEmpty())
            props.put("javax.persistence.jdbc.password", password);
        emf = javax.persistence.Persistence.createEntityManagerFactory("cuba", props);
        emf.createEntityManager().close(); // creates the tables
        seedIfEmpty();
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return emf;
    }

    /** Runs work in one transaction and closes the entity manager; returned entities are detached. */
    public <T> T inTransaction(Function<EntityManager, T> work) {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            T result = work.apply(em);
            em.getTransaction().commit();
            return result;
        } finally {
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            em.close();
        }
    }

    public void close() {
        emf.close();
    }

    private void seedIfEmpty() {
        try (Connection conn = openConnection(); Statement st = conn.createStatement()) {
            try (ResultSet rs = st.executeQuery("select count(*) from SEC_USER")) {
                rs.next();
                if (rs.getInt(1) > 0)
                    return;
            }
            String script = AppContext.getProperty("cuba.seedScript");
            log.info("Empty database: loading " + script);
            for (String sql : readScript(script).split(";\\s*(\\r?\\n|$)")) {
                if (!sql.trim().isEmpty())
                    st.execute(sql);
            }
        } catch (SQLException | IOException e) {
            throw new IllegalStateException("Unable to seed the database", e);
        }
    }

    private Connection openConnection() throws SQLException {
        return DriverManager.getConnection(AppContext.getProperty("cuba.dataSource.url"),
                AppContext.getProperty("cuba.dataSource.user"), AppContext.getProperty("cuba.dataSource.password"));
    }

    private static String readScript(String location) throws IOException {
        File file = new File(location);
        try (InputStream in = file.isFile() ? new FileInputStream(file)
                : Persistence.class.getResourceAsStream(location.startsWith("/") ? location : "/" + location)) {
            if (in == null)
                throw new IOException("Seed script not found: " + location);
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }
}
