/*
 * Drives the rating dialog that MainActivity opens through addDialogAvaliar. Four stars lead to a
 * confirmation that opens the store page, and pressing close 16 s later marks the app rated, while
 * a check at 14 s does not. Fewer stars ask for a reason, which ServidorFuncService mails only
 * when text was typed. Each test builds a fresh MainActivity after the reset.
 */
package mms.com.br.facecards.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

import mms.com.br.facecards.MainActivity;
import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.services.ServidorFuncService;

@RunWith(RobolectricTestRunner.class)
public class AvaliacaoDialogFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses a button of the app's latest AlertDialog; the dialog handles it on the main looper. */
    private static void pressionar(AlertDialog dialog, int botao) {
        dialog.getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dialog as the menu's "rate" entry does and gives it that many stars. */
    private AvaliacaoDialogFragment avaliar(int estrelas) {
        // The label passed here later appears in the mail subject as "(Avaliar)".
        main.addDialogAvaliar("Avaliar");
        shadowOf(Looper.getMainLooper()).idle();
        // Found by its tag "fragment_alert". Clicking buttonAvaliacao opens an AlertDialog whose
        // kind depends on the star count.
        AvaliacaoDialogFragment dialog = (AvaliacaoDialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ((RatingBar) dialog.getView().findViewById(R.id.ratingBar)).setRating(estrelas);
        dialog.getView().findViewById(R.id.buttonAvaliacao).performClick();
        return dialog;
    }

    @Test
    public void fourStarsOpenTheStoreAndCountAsRatedAfter15Seconds() throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what MainActivity opened at start
        }
        AvaliacaoDialogFragment dialog = avaliar(4);
        pressionar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The store intent targets this app's page, and the close button appears once the store
        // has been opened.
        Intent loja = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=mms.com.br.facecards", loja.getDataString());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.buttonFechar).getVisibility());

        // dateInicioAvaliarApp is private, so reflection moves the start time back. At 14 s it is
        // too early for validaAvaliou to mark the app rated; at 16 s the close button does it.
        Field inicio = AvaliacaoDialogFragment.class.getDeclaredField("dateInicioAvaliarApp");
        inicio.setAccessible(true);
        inicio.set(dialog, new Date(System.currentTimeMillis() - 14000));
        dialog.validaAvaliou();
        assertFalse(new PreferenceApp(main).isAvaliouDialog());

        inicio.set(dialog, new Date(System.currentTimeMillis() - 16000));
        dialog.getView().findViewById(R.id.buttonFechar).performClick();
        assertTrue(new PreferenceApp(main).isAvaliouDialog());
    }

    @Test
    public void fourStarsWithNoStoreAppShowAToastInsteadOfCrashing() {
        // With activity checking on, starting an intent that no app resolves throws. The market
        // intent therefore fails, a toast is shown and the close button stays hidden.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AvaliacaoDialogFragment dialog = avaliar(4);
        pressionar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Seu dispositivo não suporta esta ação.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.buttonFechar).getVisibility());
    }

    @Test
    public void fewerStarsAskForAReasonSentOnlyWhenTyped() throws Exception {
        avaliar(2);
        AlertDialog motivo = ShadowAlertDialog.getLatestAlertDialog();
        // The reason dialog's message names the star count.
        assertTrue(shadowOf(motivo).getMessage().toString().contains("2"));
        // Confirming an empty reason starts no service.
        pressionar(motivo, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        avaliar(2);
        motivo = ShadowAlertDialog.getLatestAlertDialog();
        // nanoTime makes the typed reason unique, so the mailbox match below cannot hit an earlier
        // message. The reason is typed into the dialog's first EditText.
        final String texto = "Faltam modelos " + System.nanoTime();
        ((EditText) ((LinearLayout) shadowOf(motivo).getView()).getChildAt(0)).setText(texto);
        pressionar(motivo, DialogInterface.BUTTON_POSITIVE);
        // Sending a reason does not mark the app as rated.
        assertFalse(new PreferenceApp(main).isAvaliouDialog());

        // The service intent queued by the confirmation is taken from the application and run by
        // hand once the mail server is up; await polls until the text arrives.
        TestSupport.startServer();
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ServidorFuncService.class, servico).create().startCommand(0, 1);
        TestSupport.await(() -> TestSupport.mailbox().contains(texto));
        // The subject carries the rating as the float 2.0 and the label given to addDialogAvaliar.
        assertTrue(TestSupport.mailbox().contains("Sugestão de avaliação com 2.0 estrelas (Avaliar)"));
    }
}
