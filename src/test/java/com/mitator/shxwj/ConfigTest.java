/*
 * Checks that the app takes the entry under com.mitator.shxwj_6 from the served config, loads the
 * engine from that entry's resURL, and echoes the whole entry back with code 1 when the script
 * asks for config. It also checks that a file with only another key, or a 404, leaves the default
 * URL and gives a code 0 answer with no msg.
 */
package com.mitator.shxwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Path;

/** The remote config, served by the config server stand-in. */
public class ConfigTest extends AppRun {
    static final String DEFAULT_URL = "https://res.game-cdn.example/index.html";

    @Test
    public void thisBuildsEntrySetsResUrlAndAnswersConfig() throws Exception {
        launch();
        // Read from the same file the server sends, so the test keeps matching when config.json is
        // edited.
        JSONObject entry = new JSONObject(new String(Files.readAllBytes(ConfigServer.CONFIG))).getJSONObject("com.mitator.shxwj_6");
        assertEquals(entry.getString("resURL"), engine.url);

        JSONObject answer = script("{\"action\":\"config\"}");
        assertEquals("config", answer.getString("action"));
        assertEquals(1, answer.getInt("code"));
        assertEquals(entry.toString(), answer.getJSONObject("msg").toString());
    }

    @Test
    public void noEntryOrNoFileKeepsTheDefault() throws Exception {
        Path otherBuild = Files.createTempFile("config", ".json");
        Files.write(otherBuild, "{\"com.mitator.shxwj_5\":{\"resURL\":\"https://res.game-cdn.example/v5/\"}}".getBytes());
        // Each pass is a fresh launch within one test; the missing file makes the server answer
        // 404, so the wrong-key case and the no-file case meet the same expectations.
        for (Path served : new Path[]{otherBuild, ConfigServer.DIR.resolve("missing.json")}) {
            launchServing(served);
            assertEquals(DEFAULT_URL, engine.url);
            JSONObject answer = script("{\"action\":\"config\"}");
            assertEquals(0, answer.getInt("code"));
            assertFalse(answer.has("msg"));
        }
    }
}
