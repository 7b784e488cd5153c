package mms.com.br.facecards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.admob.ToastAdListener;
import mms.com.br.facecards.billingnew.utils.BillingClienteSetup;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.db.DBHelper;

/**
 * Test helper: starts the server stand-in in stubs/server once per test JVM (the JVM already
 * resolves its host names here and trusts the certificate it makes), waits for the app's
 * background work, and drops the app's singletons and caches, which would outlive each test's database and files.
 */
public final class TestSupport {

    public static final File DIR = new File(System.getProperty("standin.dir", "target/standin"));
    public static final File MAILBOX = new File(DIR, "mailbox.txt");

    /** Call from each test class's @Before: every test starts with an empty database and no ad spacing. */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{CartaoDAO.class, CartaoItemDAO.class, DBHelper.class, BillingClienteSetup.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // FileProvider caches its roots, which would point at an earlier test's files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AdMobKey.exibirAnuncioBanner = true;
        AdMobKey.exibirAnuncioInterstitial = true;
        ToastAdListener.dateShowAnuncio = null;
        ToastAdListener.dateShowAnuncioAlto = null;
    }

    public static synchronized void startServer() throws Exception {
        if (listening()) {
            return;
        }
        final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/StandInServer.java", DIR.getPath()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        for (String line = out.readLine(); !"READY".equals(line); line = out.readLine()) {
            if (line == null) {
                throw new IllegalStateException("the server stand-in did not start");
            }
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The first text field inside a view, such as the one a dialog of the app adds. */
    public static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String mailbox() throws Exception {
        return MAILBOX.exists() ? new String(Files.readAllBytes(MAILBOX.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Runs the AsyncTasks held by ShadowPausedAsyncTask.overrideExecutor(tasks::add), then their results. */
    public static void runTasks(List<Runnable> tasks) {
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 s of real time. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
