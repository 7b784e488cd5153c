/*
 * Tests the PDF that CartaoModelo1 writes for a card. criar() writes the file and reads it back
 * with PDFBox as its text, the sorted URIs of its link annotations and the sizes of its images.
 * The expected URIs are built from the card's active items through getActionToPDF, plus the store
 * link twice, which drops out once a subscription is saved. A second test checks how
 * agruparActionPorColuna splits items into rows of a given width.
 */
package mms.com.br.facecards.pdf;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.activity.CardListActivity;
import mms.com.br.facecards.billing.AssinaturaPreference;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.preferencia.PreferenceApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartaoModelo1Test {

    /**
     * Unsubscribed PDFs link here twice, from the store icon and from the label.
     */
    private static final String LOJA = "https://play.google.com/store/apps/details?id=mms.com.br.facecards";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Rewrites one item's link and its show-in-PDF flag for the given action of a saved card.
     */
    private void link(Cartao cartao, int action, String link, String showPdf) {
        CartaoItem item = CartaoItemDAO.getInstance(app).objetctByAction(action, cartao.getId());
        item.setLink(link);
        item.setFlShowPdf(showPdf);
        CartaoItemDAO.getInstance(app).updade(item);
    }

    /**
     * Writes a solid blue PNG of the given size and returns its path. PNG is lossless, so the
     * quality argument has no effect.
     */
    private static String imagem(File dir, String nome, int largura, int altura) throws Exception {
        File file = new File(dir, nome);
        Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Sizes of the images in the last PDF written, e.g. "30x30". */
    private final List<String> imagens = new ArrayList<>();

    /** Writes the card's PDF and returns its text followed by its links' URIs, sorted. */
    private List<String> criar(Cartao cartao) throws Exception {
        CartaoModelo1 modelo = new CartaoModelo1(cartao, app, false);
        modelo.criarCartao();
        // mensagem_error stays null only if criarCartao reported no failure.
        assertNull(modelo.mensagem_error);
        try (PDDocument pdf = PDDocument.load(new File(cartao.getPathPdf()))) {
            List<String> result = new ArrayList<>();
            // Every annotation on the first page is cast to a link holding a URI action; any other
            // kind would throw here.
            for (PDAnnotation annotation : pdf.getPage(0).getAnnotations()) {
                result.add(((PDActionURI) ((PDAnnotationLink) annotation).getAction()).getURI());
            }
            Collections.sort(result);
            // The text goes in at index 0 after sorting, so callers take it off with remove(0) and
            // compare the rest as a sorted list.
            result.add(0, new PDFTextStripper().getText(pdf));
            PDResources resources = pdf.getPage(0).getResources();
            // Cleared on each call, so the list reflects only the PDF just read.
            imagens.clear();
            for (COSName name : resources.getXObjectNames()) {
                PDImageXObject image = (PDImageXObject) resources.getXObject(name);
                imagens.add(image.getWidth() + "x" + image.getHeight());
            }
            return result;
        }
    }

    @Test
    public void criarCartaoWritesTheTextsOneLinkPerActiveItemAndTheStoreLinkUnlessSubscribed() throws Exception {
        Cartao cartao = new Cartao();
        cartao.setNome("Ana Souza");
        cartao.setProfissao("Química");
        cartao.setSobre("Cartões sob medida");
        cartao.setEndEndereco("Av Paulista");
        cartao.setEndNumero("1000");
        cartao.setEndCidade("São Paulo");
        cartao.setEndUf("SP");
        cartao.setLogo(imagem(app.getFilesDir(), "logo.png", 30, 30));
        cartao.setCapa(imagem(app.getFilesDir(), "capa.png", 60, 20));
        CartaoDAO.getInstance(app).save(cartao);
        CardListActivity.popuparCartaoItem(app, cartao);
        // Actions 9, 10, 8, 12 and 1 are active and action 3 is not, which gives the 5 expected
        // URIs.
        link(cartao, 9, "Av Paulista, 1000", "true");
        link(cartao, 10, "(11) 2222-3333", "true");
        link(cartao, 8, "11 98765-4321", "true");
        link(cartao, 12, "ana@exemplo.example", "true");
        link(cartao, 1, "ana.souza", "true");
        link(cartao, 3, "ana.souza", "false");

        List<String> esperados = new ArrayList<>();
        // The expected URIs come from getActionToPDF itself, so the PDF must use exactly what that
        // method builds for each active item.
        for (CartaoItem item : CartaoItemDAO.getInstance(app).listAtivo(cartao)) {
            esperados.add(item.getActionToPDF(app));
        }
        assertEquals(5, esperados.size());
        esperados.add(LOJA); // the store icon
        esperados.add(LOJA); // the "generated by ... make yours" label
        Collections.sort(esperados);

        List<String> pdf = criar(cartao);
        String text = pdf.remove(0);
        assertTrue(text, text.contains("Ana Souza") && text.contains("Química") && text.contains("Cartões sob medida"));
        assertTrue(imagens.toString(), imagens.contains("30x30") && imagens.contains("60x20"));
        assertEquals(esperados, pdf);

        // After a subscription is saved, both store links are gone and the item links stay the
        // same.
        AssinaturaPreference assinatura = new AssinaturaPreference(app);
        assinatura.setAssinatura(true);
        assinatura.save();
        esperados.removeAll(Collections.singleton(LOJA));
        pdf = criar(cartao);
        pdf.remove(0);
        assertEquals(esperados, pdf);
        // Each criarCartao call counts one generated PDF, and two were made here.
        assertEquals(2, new PreferenceApp(app).getCountGerouPDF());
    }

    /**
     * Groups the given number of blank items into rows of the given width and returns the size of
     * each row.
     */
    private List<Integer> linhas(int colunas, int itens) {
        List<CartaoItem> list = new ArrayList<>();
        for (int i = 0; i < itens; i++) {
            list.add(new CartaoItem());
        }
        List<Integer> tamanhos = new ArrayList<>();
        for (CartaoModelo1.Grupa grupa : new CartaoModelo1(new Cartao(), app, false).agruparActionPorColuna(colunas, list)) {
            tamanhos.add(grupa.list2.size());
        }
        return tamanhos;
    }

    @Test
    public void agruparActionPorColunaFillsRowsAndLeavesTheRestInALastRow() {
        // Full rows come first and any rest forms one shorter row: 7 in rows of 3 gives 3, 3, 1.
        // An exact fit, 6 in rows of 3, adds no empty row, and no items give no rows.
        assertEquals(Arrays.asList(4, 3), linhas(4, 7));
        assertEquals(Arrays.asList(3, 3), linhas(3, 6));
        assertEquals(Arrays.asList(3, 3, 1), linhas(3, 7));
        assertEquals(Arrays.asList(), linhas(3, 0));
    }
}
