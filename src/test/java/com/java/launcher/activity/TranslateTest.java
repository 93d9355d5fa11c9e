package com.java.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.R;
import com.java.launcher.TestApps;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private int serve(final String json) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    /** Taps the About screen's row with that key. */
    private static void tapRow(AboutPreferenceActivity about, String key) {
        RecyclerView rows = (RecyclerView) about.findViewById(R.id.recycler_view);
        int pos = ((PreferenceGroup.PreferencePositionCallback) rows.getAdapter()).getPreferenceAdapterPosition(key);
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void listLoadsFromServerIsTranslatedAndSentByMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int port = serve("{\"dataset\":[{\"res_id\":\"app_name\",\"rest_value\":\"Launcher\",\"translate_value\":\"\"},"
                + "{\"res_id\":\"reset\",\"rest_value\":\"Reset\",\"translate_value\":\"\"}]}");
        PreferenceUtils utils = new PreferenceUtils(app);
        utils.setString(PrefUtils.TRANSLATION_URL, "http://127.0.0.1:1/translate.json");
        // The address is typed in About's dialog, which shows the stored one.
        tapRow(Robolectric.buildActivity(AboutPreferenceActivity.class).setup().get(), PrefUtils.TRANSLATION_URL);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog addressDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText address = (EditText) addressDialog.findViewById(android.R.id.edit);
        assertEquals("http://127.0.0.1:1/translate.json", address.getText().toString());
        address.setText("http://127.0.0.1:" + port + "/translate.json");
        addressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerList);
        TestApps.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(utils.getStringDefaultNull(PrefUtils.TRANSLATION_DATA).contains("app_name"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) list.getChildAt(0).findViewById(R.id.edit_translate)).setText("L'app & <co>");

        activity.findViewById(R.id.btnSend).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An empty name is refused: OK stays off until a name is typed.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        EditText name = (EditText) dialog.getCustomView().findViewById(R.id.edit_name);
        name.setText("Ana");
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestApps.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Ana - "));
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        String sent = new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.UTF_8);
        assertEquals("<string name=\"app_name\">L\\'app &amp; &lt;co&gt;</string>\n", sent);
    }

    @Test
    public void brokenStoredListShowsNoRowsAndIsDropped() {
        PreferenceUtils utils = new PreferenceUtils(RuntimeEnvironment.getApplication());
        utils.setString(PrefUtils.TRANSLATION_DATA, "{\"dataset\":[{\"res_id\":\"a\",\"rest_value\":\"A\",\"translate_value\":\"\"},{\"res_id\":\"b\"}]}");
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        TestApps.await(() -> "".equals(utils.getStringDefaultNull(PrefUtils.TRANSLATION_DATA)));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerList)).getAdapter().getItemCount());
    }

    @Test
    public void aboutStartsItResetDropsTheCacheAndWithoutServerTheListIsEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutPreferenceActivity about = Robolectric.buildActivity(AboutPreferenceActivity.class).setup().get();
        tapRow(about, "translation");
        assertEquals(TranslateActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        PreferenceUtils utils = new PreferenceUtils(app);
        utils.setString(PrefUtils.TRANSLATION_DATA,
                "{\"dataset\":[{\"res_id\":\"a\",\"rest_value\":\"A\",\"translate_value\":\"\"}]}");
        int port = serve("");
        server.stop(0);
        server = null;
        utils.setString(PrefUtils.TRANSLATION_URL, "http://127.0.0.1:" + port + "/translate.json");

        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerList);
        TestApps.await(() -> list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.btnReset).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestApps.await(() -> list.getAdapter().getItemCount() == 0 && "".equals(utils.getStringDefaultNull(PrefUtils.TRANSLATION_DATA)));
    }
}
