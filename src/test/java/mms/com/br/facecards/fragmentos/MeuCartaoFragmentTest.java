package mms.com.br.facecards.fragmentos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import mms.com.br.facecards.MainActivity;
import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.activity.CardListActivity;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.preferencia.PreferenceApp;

/** Jobs 9 and 10: the home screen's preview and share buttons hand the card's PDF to another app. */
@RunWith(RobolectricTestRunner.class)
public class MeuCartaoFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Intent started;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // FileProvider keeps its roots in a static cache, which would keep an earlier test's files folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Cartao outro = new Cartao();
        outro.setNome("Outro");
        CartaoDAO.getInstance(app).save(outro);
        Cartao cartao = new Cartao();
        cartao.setNome("Ana Souza");
        cartao.setProfissao("Química");
        CartaoDAO.getInstance(app).save(cartao);
        CardListActivity.popuparCartaoItem(app, cartao);
        CartaoItem telefone = CartaoItemDAO.getInstance(app).objetctByAction(10, cartao.getId());
        telefone.setLink("(11) 2222-3333");
        CartaoItemDAO.getInstance(app).updade(telefone);
        PreferenceApp preferenceApp = new PreferenceApp(app);
        preferenceApp.setCartaAtual(cartao.getId());
        preferenceApp.save();
    }

    /** Clicks a home button and waits for the activity it starts with the given action. */
    private Intent clickAndAwait(int button, String action) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(button).performClick();
        TestSupport.await(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (action.equals(i.getAction())) {
                    started = i;
                }
            }
            return started != null;
        });
        return started;
    }

    private String pdfText(Uri uri) throws Exception {
        assertEquals("content", uri.getScheme());
        assertEquals("mms.com.br.facecards.provider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment(), uri.getLastPathSegment().startsWith("facecard_ana_souza_"));
        // the provider's one root, external-files-path "." named "arquivos"
        File file = new File(app.getExternalFilesDir(null), uri.getPath().replaceFirst("^/arquivos/", ""));
        try (PDDocument pdf = PDDocument.load(file)) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void previewOpensTheCurrentCardsPdfInAViewer() throws Exception {
        Intent view = clickAndAwait(R.id.buttonVisualizarCartao, Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String text = pdfText(view.getData());
        assertTrue(text, text.contains("Ana Souza") && text.contains("Química"));
    }

    @Test
    public void shareSendsThePdfThroughAChooser() throws Exception {
        Intent chooser = clickAndAwait(R.id.buttonCompartilharCartao, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue(pdfText(send.getParcelableExtra(Intent.EXTRA_STREAM)).contains("Ana Souza"));
    }
}
