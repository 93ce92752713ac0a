package com.lorridor.ikantv;

import backend.BackendServer;

import com.lorridor.ikantv.config.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The backend stand-in on a loopback port for a test, on a data folder of its own; the app is
 * pointed at it. "HOST" in a file's text stands for the server's address.
 */
public final class Backend implements AutoCloseable {
    public final File data;
    public final BackendServer server;

    public Backend() throws IOException {
        data = Files.createTempDirectory("backend").toFile();
        // Port 0 takes a free port; server.port() gives the one it took.
        server = new BackendServer(data, 0);
        // A static setting: the app uses this server from here until it is set again.
        ServerConfig.apiHost = host();
    }

    public String host() {
        return "http://127.0.0.1:" + server.port();
    }

    /** Puts a file in the data folder, "HOST" replaced by the server's address. */
    public Backend file(String path, String text) throws IOException {
        return file(path, text.replace("HOST", host()).getBytes(StandardCharsets.UTF_8));
    }

    public Backend file(String path, byte[] bytes) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return this;
    }

    /**
     * Serves a channel database of this version: the app's own (src/main/db/ikantv.sql) with the
     * extra SQL statements run on it.
     */
    public Backend channels(long version, String... extra) throws IOException {
        File db = new File(data, "live-app/live/list.db");
        db.getParentFile().mkdirs();
        // Deleted first, so each call builds the database afresh rather than reopening the last
        // one.
        db.delete();
        android.database.sqlite.SQLiteDatabase database = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(db, null);
        // Read relative to the working directory.
        String sql = new String(Files.readAllBytes(new File("src/main/db/ikantv.sql").toPath()), StandardCharsets.UTF_8);
        // Split on ';' at a line end. A chunk holding only "--" comment lines or blanks is
        // skipped.
        for (String statement : sql.split(";\n")) {
            if (!statement.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
                database.execSQL(statement);
            }
        }
        for (String statement : extra) {
            database.execSQL(statement);
        }
        database.close();
        // The config points at the database through HOST, so the app downloads it from this
        // server.
        return file("live-app/live/dbconfig/1.json", "{\"code\":10000,\"data\":{\"version\":" + version + ",\"url\":\"HOST/live-app/live/list.db\"}}");
    }

    /** What was posted to the path, oldest first. */
    public String[] posted(String path) {
        // Names ending in the path with '/' written as '_'. A folder that can't be listed gives an
        // empty array.
        String[] names = server.postedDir().list((dir, name) -> name.endsWith(path.replace('/', '_')));
        java.util.Arrays.sort(names == null ? new String[0] : names);
        return names == null ? new String[0] : names;
    }

    @Override
    public void close() {
        server.stop();
    }
}
