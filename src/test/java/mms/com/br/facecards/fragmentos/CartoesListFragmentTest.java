/*
 * Drives the first tab of MeusCartoesTabActivity over three user cards and one stored template;
 * the template keeps the templates tab from seeding its ten. Rows are read by laying out the
 * RecyclerView and reading each row's name. The row menu's Duplicar, Excluir and Compartilhar
 * entries are picked by label. Sharing builds a PDF in the background and sends it through a
 * chooser. Tapping a row makes that card current, finishes the activity and asks
 * CreateImageService for its image.
 */
package mms.com.br.facecards.fragmentos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.activity.CartaoFormActivity;
import mms.com.br.facecards.activity.MeusCartoesTabActivity;
import mms.com.br.facecards.adapter.MeusCartaoRecyclerViewAdapter;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.services.CreateImageService;

/** Job 12: the first tab of MeusCartoesTabActivity lists, searches, chooses, shares, duplicates, deletes and adds cards. */
@RunWith(RobolectricTestRunner.class)
public class CartoesListFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MeusCartoesTabActivity> controller;
    private MeusCartoesTabActivity activity;
    private RecyclerView lista;
    private Cartao ana;
    private Cartao bruno;
    /**
     * A field because the await lambda assigns it, which a local variable would not allow.
     */
    private Intent chooser;

    private Cartao cartao(String nome, String profissao, String demo) {
        Cartao cartao = new Cartao();
        cartao.setNome(nome);
        cartao.setProfissao(profissao);
        cartao.setTipoCartaoDemo(demo);
        CartaoDAO.getInstance(app).save(cartao);
        return cartao;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ana = cartao("Ana Souza", "Química", "N");
        // Ana gets one item with action 10, later found with objetctByAction(10, id) to check it
        // is copied and deleted along with its card.
        CartaoItemDAO.getInstance(app).save(new CartaoItem(0, ana.getId(), 10, "Telefone", "11 2222-3333", "true", "ic_phone_classic_black_48dp", 0, 1, 1));
        bruno = cartao("Bruno Lima", "Analista", "N");
        cartao("Carla Dias", "Dentista", "N");
        cartao("Modelo", "Demo", "S"); // a stored template, so the second tab does not seed its ten
        // An intent without the ABA extra opens the list tab.
        controller = Robolectric.buildActivity(MeusCartoesTabActivity.class, new Intent()).setup();
        activity = controller.get();
        // Keeps the RecyclerView of the CartoesListFragment found among the tabs' fragments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CartoesListFragment) {
                lista = fragment.getView().findViewById(R.id.recycler_view_fragment_meus_cartoes);
            }
        }
    }

    private List<String> nomes() {
        // Runs pending looper work so list changes apply, then lays out the list so its rows exist
        // in display order.
        shadowOf(Looper.getMainLooper()).idle();
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 4000);
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            nomes.add(((android.widget.TextView) lista.getChildAt(i).findViewById(R.id.textViewMeusCartaoRecyclerViewAdapterNome)).getText().toString());
        }
        return nomes;
    }

    /** Opens "more options" on a row and picks the entry with that label. */
    private void maisOpcoes(int linha, String opcao) {
        // Lays out the rows first so the row index resolves to a view.
        nomes();
        lista.getChildAt(linha).findViewById(R.id.linearMaisOpcoes).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView opcoes = dialog.getListView();
        // Each entry whose label equals the option is clicked.
        for (int i = 0; i < opcoes.getCount(); i++) {
            if (opcoes.getAdapter().getItem(i).toString().equals(opcao)) {
                opcoes.performItemClick(opcoes.getAdapter().getView(i, null, opcoes), i, i);
            }
        }
    }

    @Test
    public void listSearchAddDuplicateAndDelete() throws Exception {
        assertEquals(List.of("Ana Souza", "Bruno Lima", "Carla Dias"), nomes());

        SearchView busca = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_activity_cartao_seach).getActionView();
        busca.setQuery("ana", false);
        // "ana" also matches Bruno Lima through the profession Analista, and a blank query shows
        // all three cards again.
        assertEquals(List.of("Ana Souza", "Bruno Lima"), nomes());
        busca.setQuery(" ", false);
        assertEquals(3, nomes().size());

        shadowOf(activity).clickMenuItem(R.id.action_activity_cartao_add);
        assertEquals(CartaoFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The copy is appended last, and it carries Ana's item with the same link.
        maisOpcoes(0, "Duplicar");
        assertEquals(List.of("Ana Souza", "Bruno Lima", "Carla Dias", "Ana Souza"), nomes());
        int copia = CartaoDAO.getInstance(app).list().get(3).getId();
        assertEquals("11 2222-3333", CartaoItemDAO.getInstance(app).objetctByAction(10, copia).getLink());

        // Deleting row 0 removes the original Ana card and its item, leaving the copy in place.
        maisOpcoes(0, "Excluir");
        assertEquals(List.of("Bruno Lima", "Carla Dias", "Ana Souza"), nomes());
        assertNull(CartaoDAO.getInstance(app).objetct(ana.getId()));
        assertNull(CartaoItemDAO.getInstance(app).objetctByAction(10, ana.getId()));
    }

    @Test
    public void aRecycledRowOfACardWithNoPreviewYetShowsTheDefaultImage() throws Exception {
        // A 4x4 JPEG on disk gives Ana a preview image.
        File jpeg = new File(app.getFilesDir(), "ana.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ana.setPathImg(jpeg.getPath());
        MeusCartaoRecyclerViewAdapter adapter = new MeusCartaoRecyclerViewAdapter(activity, List.of(ana, bruno));
        MeusCartaoRecyclerViewAdapter.CustonViewHolder linha = adapter.createViewHolder(lista, 0);
        adapter.bindViewHolder(linha, 0);
        ImageView logo = linha.itemView.findViewById(R.id.imageViewMeusCartaoRecyclerViewAdapterLogo);
        // A value of -1 means the drawable did not come from a resource, so Ana's row shows the
        // file.
        assertEquals(-1, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // Binding the same holder to Bruno, who has no image path, must replace the old bitmap
        // with card_default.
        adapter.bindViewHolder(linha, 1);
        assertEquals(R.drawable.card_default, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingTheListWhileAPdfIsBuiltForSharingEndsQuietly() throws Exception {
        List<Runnable> tarefas = new ArrayList<>();
        // Collects AsyncTask work instead of running it, so the activity can be destroyed while
        // the PDF is still pending.
        ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
        maisOpcoes(0, "Compartilhar");
        Dialog aguarde = ShadowDialog.getLatestDialog();
        // Destroying the activity closes the waiting dialog, and the work run afterwards must
        // start no chooser.
        controller.pause().stop().destroy();
        assertFalse(aguarde.isShowing());
        TestSupport.runTasks(tarefas);
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertNotEquals(Intent.ACTION_CHOOSER, i.getAction());
        }
    }

    @Test
    public void shareThenChooseACard() throws Exception {
        maisOpcoes(0, "Compartilhar");
        // Polls the started activities until a chooser appears, and keeps it.
        TestSupport.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) && (chooser = next) != null;
        });
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri's path is read as a plain file path, and the PDF holds Ana's name.
        try (PDDocument document = PDDocument.load(new File(pdf.getPath()))) {
            assertTrue(new PDFTextStripper().getText(document).contains("Ana Souza"));
        }

        assertEquals("Bruno Lima", nomes().get(1));
        // Tapping Bruno's row makes his card current and closes the activity with RESULT_OK.
        lista.getChildAt(1).findViewById(R.id.linerLayoutMeusCartaoRecyclerViewAdapterLine).performClick();
        assertEquals(bruno.getId(), new PreferenceApp(app).getCartaAtual());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // the templates tab has already asked the service for all demos (GERAR_DEMO); then comes the chosen card
        Intent servico = shadowOf(activity).getNextStartedService();
        while (servico.hasExtra("GERAR_DEMO")) {
            servico = shadowOf(activity).getNextStartedService();
        }
        // That intent carries Bruno's card as the serializable cartao extra.
        assertEquals(CreateImageService.class.getName(), servico.getComponent().getClassName());
        assertEquals(bruno.getId(), ((Cartao) servico.getSerializableExtra("cartao")).getId());
    }
}
