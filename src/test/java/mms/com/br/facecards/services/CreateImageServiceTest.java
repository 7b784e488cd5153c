/*
 * Runs CreateImageService under Robolectric and waits for the broadcast whose KEY_RESULT text
 * tells how the run ended. Cards are first saved through CartaoDAO, and the service is given one
 * in the cartao extra; GERAR_DEMO set to S makes it go over the saved demo cards. After a run,
 * each card is reloaded from the DAO to check the PDF and JPEG paths it stored. Other cases cover
 * an ERROR broadcast when the cards folder cannot be made, a restart with a null intent, and a
 * start without a card.
 */
package mms.com.br.facecards.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.utils.Config;

/** Job 14: the service writes a card's PDF and a JPEG of its first page, and does so for every demo without one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateImageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched again after each reset so it does not carry data between tests.
     */
    private CartaoDAO dao;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        dao = CartaoDAO.getInstance(app);
    }

    /**
     * Saves a card with a name and a demo flag of N or S; its id is later used to reload what the
     * service stored.
     */
    private Cartao cartao(String nome, String demo) {
        Cartao cartao = new Cartao();
        cartao.setNome(nome);
        cartao.setTipoCartaoDemo(demo);
        dao.save(cartao);
        return cartao;
    }

    private void iniciar(Intent intent, String resultado) throws Exception {
        // startCommand calls onStartCommand once and the result comes later, so this polls the
        // application's sent broadcasts until one has the expected action and result text.
        Robolectric.buildService(CreateImageService.class, intent).create().startCommand(0, 1);
        TestSupport.await(() -> {
            for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                if (CreateImageService.ACTION_STRING_ACTIVITY.equals(broadcast.getAction())
                        && resultado.equals(broadcast.getStringExtra(CreateImageService.KEY_RESULT))) {
                    return true;
                }
            }
            return false;
        });
    }

    private Bitmap jpeg(Cartao cartao) throws Exception {
        // Reads the path back from the DAO, so the value checked is the one the service saved, and
        // checks it ends in .jpg before decoding.
        String path = dao.objetct(cartao.getId()).getPathImg();
        assertTrue(path, path.endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void writesThePdfAndAJpegOfItsFirstPageForACardAndForEachDemoWithoutOne() throws Exception {
        Cartao ana = cartao("Ana Souza", "N");
        iniciar(new Intent(app, CreateImageService.class).putExtra("cartao", ana), "Finalizou com sucesso");
        assertTrue(new File(dao.objetct(ana.getId()).getPathPdf()).isFile());
        Bitmap pagina = jpeg(ana);
        assertEquals(420, pagina.getWidth()); // the 210 x 360 pt page at scale 2
        assertEquals(720, pagina.getHeight());

        Cartao demo = cartao("jane Doe", "S");
        Cartao pronto = cartao("Pronto", "S");
        File imagem = new File(app.getFilesDir(), "pronto.jpg");
        // Pronto already has an image path and must keep it through the demo run; Bruno is not a
        // demo and must get no image.
        Files.write(imagem.toPath(), new byte[]{1});
        pronto.setPathImg(imagem.getPath());
        dao.updade(pronto);
        Cartao bruno = cartao("Bruno Lima", "N");
        // An empty card with GERAR_DEMO set to S starts the demo run; the two spaces in the
        // expected text are part of the message matched.
        iniciar(new Intent(app, CreateImageService.class).putExtra("cartao", new Cartao()).putExtra("GERAR_DEMO", "S"), "Finalizou  ....");
        assertNotNull(jpeg(demo));
        assertEquals(imagem.getPath(), dao.objetct(pronto.getId()).getPathImg());
        assertNull(dao.objetct(bruno.getId()).getPathImg());
    }

    @Test
    public void aCardThatCannotBeWrittenIsReportedAsAnError() throws Exception {
        // a file where the cards' folder goes, as when the storage cannot be written
        Files.write(new File(app.getExternalFilesDir(null), Config.DIR_CARTAO).toPath(), new byte[]{1});
        // Passes only once a broadcast with the ERROR result is seen.
        iniciar(new Intent(app, CreateImageService.class).putExtra("cartao", cartao("Ana Souza", "N")), "ERROR");
    }

    @Test
    public void aRestartWithoutIntentOrAStartWithoutCardBuildsNothing() throws Exception {
        List<Throwable> falhas = new ArrayList<>();
        Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on any thread, so a failing background worker shows up in
        // falhas; finally puts the earlier handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, falha) -> falhas.add(falha));
        try {
            CreateImageService service = Robolectric.buildService(CreateImageService.class).create().get();
            // A null intent is what a restarted service receives, and the service must stop
            // itself.
            service.onStartCommand(null, 0, 1);
            assertTrue(shadowOf(service).isStoppedBySelf());
            // Without the cartao extra the service must report the missing card by broadcast.
            iniciar(new Intent(app, CreateImageService.class), "Nao foi possivel obter o obto cartão no service!!!!");
            Thread.sleep(1000); // time for a worker that should not have started to fail
            assertEquals(List.of(), falhas);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(anterior);
        }
    }
}
