/*
 * Opens MeusCartoesTabActivity on its second tab (ABA 1) and checks the template list. The ten
 * demos are stored on the first open only. A preview writes a PDF, served through the app's file
 * provider and opened with ACTION_VIEW. The more-options button copies a template into a user
 * card, selects it and finishes with RESULT_OK. Seeding also completes without images when their
 * folder cannot be made. Leaving during background work dismisses the waiting dialog and opens
 * nothing.
 */
package mms.com.br.facecards.fragmentos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.activity.MeusCartoesTabActivity;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.preferencia.PreferenceApp;

/** Job 13: the templates tab seeds ten demo cards once, previews one as a PDF and makes a card from one. */
@RunWith(RobolectricTestRunner.class)
public class CartoesLisDemostFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A field because the await lambda assigns it, which a local variable would not allow.
     */
    private Intent visualizar;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Finds the templates fragment and waits for ten rows in its adapter. It then measures and
     * lays the list out at a fixed size so getChildAt returns attached row views.
     */
    private RecyclerView modelos(Activity activity) throws Exception {
        for (Fragment fragment : ((MeusCartoesTabActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CartoesLisDemostFragment) {
                RecyclerView lista = fragment.getView().findViewById(R.id.recycler_view_fragment_meus_cartoes);
                TestSupport.await(() -> lista.getAdapter().getItemCount() == 10);
                lista.measure(0, 0);
                lista.layout(0, 0, 1080, 4000);
                return lista;
            }
        }
        throw new AssertionError("no templates tab");
    }

    @Test
    public void seedsTenTemplatesOncePreviewsOneAndCreatesACardFromIt() throws Exception {
        Intent aba = new Intent().putExtra("ABA", 1);
        Activity activity = Robolectric.buildActivity(MeusCartoesTabActivity.class, aba).setup().get();
        RecyclerView lista = modelos(activity);
        // A text snapshot of every stored card. A second activity must leave it unchanged, which
        // shows seeding ran only once.
        String seeded = CartaoDAO.getInstance(app).where(null).toString();
        modelos(Robolectric.buildActivity(MeusCartoesTabActivity.class, aba).setup().get());
        assertEquals(seeded, CartaoDAO.getInstance(app).where(null).toString());
        assertEquals(10, CartaoDAO.getInstance(app).getTotalDemo());
        assertEquals(0, CartaoDAO.getInstance(app).getTotalSemDemo());

        lista.getChildAt(0).findViewById(R.id.buttonPreview).performClick();
        // Drains started activities and keeps any ACTION_VIEW intent, until the preview has been
        // opened.
        TestSupport.await(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    visualizar = i;
                }
            }
            return visualizar != null;
        });
        assertEquals("application/pdf", visualizar.getType());
        Uri uri = visualizar.getData();
        assertEquals("mms.com.br.facecards.provider", uri.getAuthority());
        // The provider path starts with "/arquivos/", which maps to the external files folder, so
        // "/arquivos/a.pdf" becomes a.pdf there.
        File pdf = new File(app.getExternalFilesDir(null), uri.getPath().replaceFirst("^/arquivos/", ""));
        try (PDDocument document = PDDocument.load(pdf)) {
            assertTrue(new PDFTextStripper().getText(document).contains("jane Doe"));
        }

        // The first stored demo gives the item count the copy must match.
        Cartao demo = CartaoDAO.getInstance(app).where("TIPO_CARTAO_DEMO = 'S'").get(0);
        lista.getChildAt(0).findViewById(R.id.buttonMoreOpcao).performClick();
        // list returns only user cards, so a single entry means the template was copied once and
        // also kept as a demo.
        List<Cartao> meus = CartaoDAO.getInstance(app).list();
        assertEquals(1, meus.size());
        Cartao novo = meus.get(0);
        // The copy takes its name from the seu_nome string, not from the template.
        assertEquals(app.getString(R.string.seu_nome), novo.getNome());
        assertEquals(CartaoItemDAO.getInstance(app).list(demo).size(), CartaoItemDAO.getInstance(app).list(novo).size());
        assertEquals(10, CartaoDAO.getInstance(app).getTotalDemo());
        assertEquals(novo.getId(), new PreferenceApp(app).getCartaAtual());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void templatesAreSeededOnceWithoutImagesWhenTheirFolderCannotBeWritten() throws Exception {
        // a file where the images' folder goes, as when the storage cannot be written
        Files.write(new File(app.getExternalFilesDir(null), app.getPackageName().toLowerCase()).toPath(), new byte[]{1});
        modelos(Robolectric.buildActivity(MeusCartoesTabActivity.class, new Intent().putExtra("ABA", 1)).setup().get());
        for (Cartao demo : CartaoDAO.getInstance(app).where("TIPO_CARTAO_DEMO = 'S'")) {
            // Every demo is still stored, with an empty logo.
            assertEquals("", demo.getLogo());
        }
    }

    @Test
    public void leavingTheTabWhileSeedingOrBuildingAPreviewEndsQuietly() throws Exception {
        List<Runnable> tarefas = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the activity can be destroyed first;
        // runTasks runs that work afterwards.
        ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
        Intent aba = new Intent().putExtra("ABA", 1);
        Robolectric.buildActivity(MeusCartoesTabActivity.class, aba).setup().pause().stop().destroy();
        TestSupport.runTasks(tarefas);
        // Seeding still finishes after the activity is gone.
        assertEquals(10, CartaoDAO.getInstance(app).getTotalDemo());

        ActivityController<MeusCartoesTabActivity> tela = Robolectric.buildActivity(MeusCartoesTabActivity.class, aba).setup();
        modelos(tela.get()).getChildAt(0).findViewById(R.id.buttonPreview).performClick();
        Dialog aguarde = ShadowDialog.getLatestDialog();
        // A waiting dialog shows while the preview is built. Destroying the activity closes it,
        // and the preview work run later opens no viewer.
        assertTrue(aguarde.isShowing());
        tela.pause().stop().destroy();
        assertFalse(aguarde.isShowing());
        TestSupport.runTasks(tarefas);
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }
}
