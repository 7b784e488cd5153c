/*
 * Tests MainActivity's home screen against cards saved through CartaoDAO and CartaoItemDAO. The
 * card and link helpers write the data first, then home() builds the activity and checks what it
 * shows: the current card chosen through PreferenceApp, its colours and active links, and
 * fallbacks when the card is missing. Further tests cover the logo picked, cropped, toggled and
 * removed through SampleActivity, and the PDF prefix set in a dialog. They also cover the PDF the
 * home screen hands to a viewer or a share chooser through a content URI, and leaving the screen
 * while that PDF is still being built.
 */
package mms.com.br.facecards.fragmentos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.MainActivity;
import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.activity.CardListActivity;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.pdf.CartaoModelo1;
import mms.com.br.facecards.picturecropnew.SampleActivity;
import mms.com.br.facecards.picturecropnew.SampleActivityTest;
import mms.com.br.facecards.preferencia.PreferenceApp;

@RunWith(RobolectricTestRunner.class)
public class MeuCartaoFragmentTest {

    /**
     * The test application's context, shared by the DAOs and PreferenceApp in every helper.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set from inside the lambda in clickAndAwait, which cannot assign a local variable. JUnit
     * builds a new test instance for each test, so it starts out null every time.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Saves a card and then creates its item rows. link() reads an item by action and card id, so
     * it is only used on cards made this way.
     */
    private Cartao card(String nome) {
        Cartao cartao = new Cartao();
        cartao.setNome(nome);
        CartaoDAO.getInstance(context).save(cartao);
        CardListActivity.popuparCartaoItem(context, cartao);
        return cartao;
    }

    private static MainActivity home() {
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-looper work the activity posts, so its views are filled in before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes a new link text and show-in-PDF flag, given as the strings "true" or "false", into
     * the card's item for one action.
     */
    private void link(Cartao cartao, int action, String link, String flShowPdf) {
        CartaoItem item = CartaoItemDAO.getInstance(context).objetctByAction(action, cartao.getId());
        item.setLink(link);
        item.setFlShowPdf(flShowPdf);
        CartaoItemDAO.getInstance(context).updade(item);
    }

    /** Picks an entry of the home's photo dialog and returns the intent it started for SampleActivity. */
    private static Intent photoOption(MainActivity activity, int entries, int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The entry count tells the two dialogs apart: the cover dialog has 2 entries and the logo
        // dialog has 4.
        assertEquals(entries, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The entry starts SampleActivity for a result, so the intent is read from the for-result
        // queue; the logo test later sends a result back against this same intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SampleActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void homeShowsTheCurrentCardWithItsColoursAndActiveLinks() {
        // A first card is saved so that the current card is not also the first one; the screen
        // must follow the preference, not the list order.
        card("Primeiro");
        Cartao atual = card("Ana Lima");
        atual.setProfissao("Designer");
        atual.setSobre("Sobre a Ana");
        atual.setCorBackground("#1a73e8");
        atual.setCorLetraIcon("#ffeb3b");
        CartaoDAO.getInstance(context).updade(atual);
        // Actions 3 and 6 are active and action 1 is not, which is why the grid below holds
        // exactly 2 items.
        link(atual, 3, "ana", "true");
        link(atual, 6, "https://ana.com", "true");
        link(atual, 1, "ana.fb", "false");
        PreferenceApp preferenceApp = new PreferenceApp(context);
        preferenceApp.setCartaAtual(atual.getId());
        preferenceApp.save();

        MainActivity activity = home();
        assertEquals("Ana Lima", text(activity, R.id.textViewCartaoFormNome));
        assertEquals("Designer", text(activity, R.id.textViewCartaoFormProfissao));
        assertEquals("Sobre a Ana", text(activity, R.id.textViewCartaoFormSobre));
        assertEquals(Color.parseColor("#ffeb3b"), ((TextView) activity.findViewById(R.id.textViewCartaoFormNome)).getCurrentTextColor());
        assertEquals(Color.parseColor("#1a73e8"), ((ColorDrawable) activity.findViewById(R.id.linearlayoutBackground).getBackground()).getColor());
        RecyclerView grid = activity.findViewById(R.id.recyclerViewCartaoItemList);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // With active links shown, the manage-links layout is hidden; the empty home screen in the
        // next test shows it instead.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutGerenciarLink).getVisibility());
    }

    @Test
    public void homeShowsDefaultsWithoutACardAndFallsBackToTheFirstCard() {
        // No card is saved yet, so every text comes from the default string resources and the link
        // grid is hidden.
        MainActivity vazia = home();
        assertEquals(context.getString(R.string.default_nome), text(vazia, R.id.textViewCartaoFormNome));
        assertEquals(context.getString(R.string.default_cargo), text(vazia, R.id.textViewCartaoFormProfissao));
        assertEquals(context.getString(R.string.default_sobre), text(vazia, R.id.textViewCartaoFormSobre));
        assertEquals(View.GONE, vazia.findViewById(R.id.recyclerViewCartaoItemList).getVisibility());
        assertEquals(View.VISIBLE, vazia.findViewById(R.id.linearLayoutGerenciarLink).getVisibility());

        card("Bia");
        card("Caio");
        PreferenceApp preferenceApp = new PreferenceApp(context);
        // 999 is not the id of any saved card, so home falls back to the first saved card, "Bia".
        // Her profession was never set, so the default cargo text still shows.
        preferenceApp.setCartaAtual(999);
        preferenceApp.save();
        MainActivity outra = home();
        assertEquals("Bia", text(outra, R.id.textViewCartaoFormNome));
        assertEquals(context.getString(R.string.default_cargo), text(outra, R.id.textViewCartaoFormProfissao));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = SampleActivityTest.RealMediaBitmap.class)
    public void logoIsChosenCroppedToggledAndRemovedFromHome() throws Exception {
        Cartao cartao = card("Ana");
        // An earlier 50x50 logo is stored first, so the test can check that replacing the logo
        // deletes the old file.
        File antiga = new File(context.getFilesDir(), "logo_antiga.png");
        SampleActivityTest.writeImage(new FileOutputStream(antiga), 50, 50);
        cartao.setLogo(antiga.getPath());
        CartaoDAO.getInstance(context).updade(cartao);
        MainActivity activity = home();

        activity.findViewById(R.id.imageViewCapaFoto).performClick();
        // The cover dialog's first entry asks SampleActivity for a camera photo cropped at a 4:2
        // ratio.
        Intent capa = photoOption(activity, 2, 0);
        assertEquals("camera", capa.getStringExtra("crop"));
        assertEquals(4, capa.getIntExtra("crop_x", 0));
        assertEquals(2, capa.getIntExtra("crop_y", 0));

        activity.findViewById(R.id.relativeLayoutLogo).performClick();
        // The logo dialog's second entry asks for a gallery image cropped square, 3:3.
        Intent logo = photoOption(activity, 4, 1);
        assertEquals("galeria", logo.getStringExtra("crop"));
        assertEquals(3, logo.getIntExtra("crop_x", 0));
        assertEquals(3, logo.getIntExtra("crop_y", 0));
        // SampleActivity is built with the logo intent, and on setup it starts the gallery picker
        // for a result.
        SampleActivity sample = Robolectric.buildActivity(SampleActivity.class, logo).setup().get();
        Intent galeria = shadowOf(sample).getNextStartedActivityForResult().intent;
        File escolhida = new File(context.getFilesDir(), "escolhida.png");
        SampleActivityTest.writeImage(new FileOutputStream(escolhida), 400, 300);
        // A 400x300 image is fed back as the gallery pick. SampleActivity's result is then passed
        // to home, as if the user had come back from the crop.
        shadowOf(sample).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(escolhida)));
        shadowOf(activity).receiveResult(logo, shadowOf(sample).getResultCode(), shadowOf(sample).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String caminho = CartaoDAO.getInstance(context).objetct(cartao.getId()).getLogo();
        assertEquals(shadowOf(sample).getResultIntent().getStringExtra("result_crop_path"), caminho);
        // A square crop of a 400x300 image is limited by its height, so the stored logo comes out
        // as 300x300.
        assertEquals(300, BitmapFactory.decodeFile(caminho).getWidth());
        assertEquals(300, BitmapFactory.decodeFile(caminho).getHeight());
        assertFalse(antiga.exists());

        // The circle toggle shows only once a logo is set. Each click flips the stored string
        // between "true" and "false".
        View circulo = activity.findViewById(R.id.buttonFotoCirculo);
        assertEquals(View.VISIBLE, circulo.getVisibility());
        circulo.performClick();
        assertEquals("true", CartaoDAO.getInstance(context).objetct(cartao.getId()).getLogoIsCirculo());
        circulo.performClick();
        assertEquals("false", CartaoDAO.getInstance(context).objetct(cartao.getId()).getLogoIsCirculo());

        activity.findViewById(R.id.relativeLayoutLogo).performClick();
        // The third logo entry passes the current logo's path to SampleActivity under
        // imagem_girar.
        Intent girar = photoOption(activity, 4, 2);
        assertEquals(caminho, girar.getStringExtra("imagem_girar"));

        activity.findViewById(R.id.relativeLayoutLogo).performClick();
        // The fourth entry removes the logo: the stored path becomes "", the file is deleted and
        // the circle toggle is hidden again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("", CartaoDAO.getInstance(context).objetct(cartao.getId()).getLogo());
        assertFalse(new File(caminho).exists());
        assertEquals(View.GONE, circulo.getVisibility());
    }

    @Test
    public void prefixDialogStoresThePrefixUsedInThePdfName() {
        Cartao cartao = card("Ana Lima");
        MainActivity activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_alterar_prefixo);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText prefixo = TestSupport.editText(dialog.getWindow().getDecorView());
        // The dialog shows "facecard" before anything is typed.
        assertEquals("facecard", prefixo.getText().toString());
        prefixo.setText("Meu Prefixo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meu Prefixo", new PreferenceApp(context).getPrefixo_pdf());

        new CartaoModelo1(cartao, activity, false).criarCartao();
        // The stored prefix is lower-cased and its spaces become underscores, and the card name
        // gets the same treatment. So "Meu Prefixo" and "Ana Lima" give a file name that starts
        // with "meu_prefixo_ana_lima_".
        assertTrue(new File(cartao.getPathPdf()).getName().startsWith("meu_prefixo_ana_lima_"));
    }

    /** Jobs 9 and 10: the current card, not the first one, is the one whose PDF another app gets. */
    private void anaSouzaAtual() {
        // "Outro" is saved first and gets no item rows, so the current card is the second card
        // saved.
        Cartao outro = new Cartao();
        outro.setNome("Outro");
        CartaoDAO.getInstance(context).save(outro);
        Cartao cartao = new Cartao();
        cartao.setNome("Ana Souza");
        cartao.setProfissao("Química");
        CartaoDAO.getInstance(context).save(cartao);
        CardListActivity.popuparCartaoItem(context, cartao);
        // Only the action 10 item gets a link, the phone number.
        CartaoItem telefone = CartaoItemDAO.getInstance(context).objetctByAction(10, cartao.getId());
        telefone.setLink("(11) 2222-3333");
        CartaoItemDAO.getInstance(context).updade(telefone);
        PreferenceApp preferenceApp = new PreferenceApp(context);
        preferenceApp.setCartaAtual(cartao.getId());
        preferenceApp.save();
    }

    /** Clicks a home button and waits for the activity it starts with the given action. */
    private Intent clickAndAwait(int button, String action) throws Exception {
        // A fresh activity is built for each call, so the click runs on its own screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(button).performClick();
        // The lambda drains every intent started through the application so far and keeps the last
        // one with the wanted action. It reports true once such an intent has been seen.
        TestSupport.await(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null; i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (action.equals(i.getAction())) {
                    started = i;
                }
            }
            return started != null;
        });
        return started;
    }

    private String pdfText(Uri uri) throws Exception {
        // The PDF must reach other apps as a content URI under the app's provider authority. Its
        // name begins with the default "facecard" prefix followed by the card name.
        assertEquals("content", uri.getScheme());
        assertEquals("mms.com.br.facecards.provider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment(), uri.getLastPathSegment().startsWith("facecard_ana_souza_"));
        // the provider's one root, external-files-path "." named "arquivos"
        File file = new File(context.getExternalFilesDir(null), uri.getPath().replaceFirst("^/arquivos/", ""));
        // try-with-resources closes the loaded PDF even when text extraction fails.
        try (PDDocument pdf = PDDocument.load(file)) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void previewOpensTheCurrentCardsPdfInAViewer() throws Exception {
        anaSouzaAtual();
        Intent view = clickAndAwait(R.id.buttonVisualizarCartao, Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());
        // The read-grant flag must be set, or the viewer app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String text = pdfText(view.getData());
        assertTrue(text, text.contains("Ana Souza") && text.contains("Química"));
    }

    @Test
    public void leavingHomeWhileThePreviewIsBuiltEndsQuietly() throws Exception {
        anaSouzaAtual();
        List<Runnable> tarefas = new ArrayList<>();
        // AsyncTask work is collected into the list instead of running, so the PDF build is held
        // back until after the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        tela.get().findViewById(R.id.buttonVisualizarCartao).performClick();
        Dialog aguarde = ShadowDialog.getLatestDialog();
        // Destroying the screen while the build is pending must take down the wait dialog.
        tela.pause().stop().destroy();
        assertFalse(aguarde.isShowing());
        // The held tasks run only now, after destroy. No ACTION_VIEW may be started once they do.
        TestSupport.runTasks(tarefas);
        for (Intent i = shadowOf(tela.get()).getNextStartedActivity(); i != null; i = shadowOf(tela.get()).getNextStartedActivity()) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }

    @Test
    public void shareSendsThePdfThroughAChooser() throws Exception {
        anaSouzaAtual();
        Intent chooser = clickAndAwait(R.id.buttonCompartilharCartao, Intent.ACTION_CHOOSER);
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the PDF's URI travels
        // in that intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue(pdfText(send.getParcelableExtra(Intent.EXTRA_STREAM)).contains("Ana Souza"));
    }
}
