/*
 * Stand-in (stubs/) for the platform's file storage: the bytes of a FileDescriptor are kept in a
 * folder (setting cuba.fileStorageDir) in a file named by the descriptor's id; the seed files ship
 * on the class path as /files/<id>.
 */
package com.telsaria.cuba.core.app;

import com.telsaria.cuba.core.sys.AppContext;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.UUID;

public class FileStorage {

    private static final String SEED_FILES = "/files/";

    private final File dir = new File(AppContext.getProperty("cuba.fileStorageDir"));

    /** The file's bytes, or null when the storage does not hold the file. */
    public byte[] load(UUID fileId) throws IOException {
        File file = new File(dir, fileId.toString());
        if (file.isFile())
            return Files.readAllBytes(file.toPath());
        try (InputStream in = FileStorage.class.getResourceAsStream(SEED_FILES + fileId)) {
            return in == null ? null : IOUtils.toByteArray(in);
        }
    }
}
