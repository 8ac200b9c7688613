/*
 * Tests the app's server client: StatView, ControllerApi counters and TopView. counts and fetch
 * read the server directly over HTTP with the URL built from MyConfig.ServerIp, bypassing the
 * app's Retrofit, so the expected values do not depend on the client under test; the preview tests
 * use the same helpers. first turns a LiveData into its first value by waiting on AppDriver.await.
 * Tests that swap the app's Retrofit restore it in a finally block, so later tests get the
 * original back.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelravo.skmine.topsfm.api.ApiClient;
import com.pelravo.skmine.topsfm.api.ControllerApi;
import com.pelravo.skmine.topsfm.api.SkinsInfoData;
import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.viewm.StatView;
import com.pelravo.skmine.topsfm.viewm.TopView;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;

/** The app's server client against the skins server stand-in: stats, counting, top order. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    /** The server's answer read past the app's client: {downloads, likes, views, installs}. */
    static int[] counts(String db, int id) {
        // The query names the database and the skin id, and the answer is a JSON object holding
        // the four counts.
        JsonObject o = fetch("action=get&db=" + db + "&id=" + id).getAsJsonObject();
        return new int[] {o.get("downloads").getAsInt(), o.get("likes").getAsInt(),
                o.get("views").getAsInt(), o.get("installs").getAsInt()};
    }

    static JsonElement fetch(String query) {
        try (InputStreamReader in = new InputStreamReader(
                new URL(MyConfig.ServerIp + "api/api.php?" + query).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        } catch (Exception e) {
            // Any network or parse failure becomes an AssertionError carrying the cause, so the
            // calling test fails instead of throwing a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The first value (null included) the LiveData delivers. */
    static <T> T first(LiveData<T> data) {
        List<T> got = Collections.synchronizedList(new ArrayList<>());
        // A posted null is still added, so the list becomes non-empty and a null result is
        // returned as such.
        data.observeForever(got::add);
        AppDriver.await("a posted value", () -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void statViewPostsTheServersFourCounts() {
        SkinsInfoData data = first(new StatView().getData(12));
        int[] server = counts(MyConfig.SERVER_DATABASE, 12);
        assertEquals("12", data.id);
        // SkinsInfoData holds the counts as strings, so they are parsed before the arrays are
        // compared.
        assertArrayEquals(server, new int[] {Integer.parseInt(data.downloads), Integer.parseInt(data.likes),
                Integer.parseInt(data.views), Integer.parseInt(data.installs)});
    }

    @Test
    public void controllerApiCountsInTheRightDatabase() {
        int[] all = counts(MyConfig.SERVER_DATABASE, 32), year = counts(MyConfig.SERVER_DATABASE4, 32);
        // These calls return before the server has counted, hence the await on the summed totals
        // below.
        ControllerApi.setLikes(32);
        ControllerApi.setLikes2(32);
        ControllerApi.setInstalls(32);
        ControllerApi.setDownloads(32);
        ControllerApi.setViews(32);
        int before = sum(all) + sum(year);
        // For example, with all = {1, 2, 3, 4} and year = {0, 5, 0, 0}, before is 15, and the wait
        // ends once the totals reach 20.
        AppDriver.await("five counts", () -> sum(counts(MyConfig.SERVER_DATABASE, 32))
                + sum(counts(MyConfig.SERVER_DATABASE4, 32)) >= before + 5);
        assertArrayEquals(new int[] {all[0] + 1, all[1] + 1, all[2] + 1, all[3] + 1},
                counts(MyConfig.SERVER_DATABASE, 32));
        // The year database gains only one like; the other like and the download, view and install
        // all land in SERVER_DATABASE.
        assertArrayEquals(new int[] {year[0], year[1] + 1, year[2], year[3]},
                counts(MyConfig.SERVER_DATABASE4, 32));
    }

    private static int sum(int[] c) {
        return c[0] + c[1] + c[2] + c[3];
    }

    @Test
    public void allTimeTopListsLocalRowsInTheServersOrderWithTheSetLimit() {
        AppDriver.launchToMain();
        List<String> limits = Collections.synchronizedList(new ArrayList<>());
        // The interceptor records the "limit" parameter of every request sent through the app's
        // Retrofit; swapRetrofit returns the previous instance for the finally block.
        Retrofit app = AppDriver.swapRetrofit(ApiClient.getApiClient().newBuilder().client(new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    limits.add(chain.request().url().queryParameter("limit"));
                    return chain.proceed(chain.request());
                }).build()).build());
        try {
            ArrayList<SkinData> top = first(new TopView().getData(0));
            List<Long> expected = new ArrayList<>();
            // Only ids below 40 are kept, matching the 40 rows of the local skin table, in the
            // server's order.
            for (JsonElement e : fetch("action=gettoplikes&db=Boyskins&limit=100").getAsJsonArray()) {
                long id = e.getAsJsonObject().get("id").getAsLong();
                if (id < 40) expected.add(id);
            }
            List<Long> ids = new ArrayList<>();
            top.forEach(row -> ids.add(row.getId()));
            assertEquals(expected, ids);

            MyApp.getSharedPreferences().edit().putBoolean("topStatus", true).commit();
            first(new TopView().getData(0));
            // Two fetches: the first used limit 100, and with topStatus set the second used 500.
            assertEquals(List.of("100", "500"), limits);
        } finally {
            AppDriver.swapRetrofit(app);
        }
    }

    @Test
    public void serverDownPostsNullToStatsAndTops() {
        // Nothing answers on port 1 of the loopback address, so every request fails.
        Retrofit app = AppDriver.swapRetrofit(ApiClient.getApiClient().newBuilder().baseUrl("https://127.0.0.1:1/").build());
        try {
            assertNull(first(new StatView().getData(3)));
            // Both models post null on failure; if they posted nothing, first would wait and never
            // return a value.
            assertNull(first(new TopView().getData(0)));
        } finally {
            AppDriver.swapRetrofit(app);
        }
    }
}
