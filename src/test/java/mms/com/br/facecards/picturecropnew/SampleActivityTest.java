/*
 * Drives SampleActivity under Robolectric through intent extras that name the source (camera or
 * galeria), the crop ratio and an image to rotate, then checks the cropped image it hands back.
 * Each case starts the activity and supplies a picture in one of two ways: it writes a red image
 * to the camera's output URI and delivers the result, or it points imagem_girar at a saved file.
 * The result is then read from the result_crop_path extra. The RealMediaBitmap shadow makes
 * MediaStore.getBitmap decode the written bytes, so the sizes checked come from the real picture.
 * A cancelled pick and unreadable data must both end with RESULT_CANCELED.
 */
package mms.com.br.facecards.picturecropnew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import mms.com.br.facecards.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SampleActivityTest.RealMediaBitmap.class)
public class SampleActivityTest {

    /**
     * Robolectric's MediaStore shadow answers every getBitmap with a blank 100x100 bitmap; this
     * one reads the picture as Android does (decodeStream of openInputStream).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            // Opens the URI the picture was written to and decodes its bytes; try-with-resources
            // closes the stream even when decoding throws.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Robolectric's application, whose content resolver and files folder receive the test
     * pictures.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Writes a width x height picture filled with red as PNG and closes the stream itself, so
     * callers pass a fresh stream and must not reuse it.
     */
    public static void writeImage(OutputStream out, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static SampleActivity start(Intent intent) {
        // setup() runs the lifecycle through resume, so anything the activity starts in onCreate,
        // such as the camera intent, is already recorded when this returns.
        return Robolectric.buildActivity(SampleActivity.class, intent).setup().get();
    }

    private static Bitmap result(SampleActivity activity) {
        // The activity must have finished with RESULT_OK; decodeFile gives null if the file at
        // result_crop_path is not an image.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("result_crop_path"));
    }

    @Test
    public void cameraPhotoIsCroppedToTheCoverRatio() throws Exception {
        // The barra_titulo extra must become the activity title.
        SampleActivity activity = start(new Intent().putExtra("crop", "camera")
                .putExtra("crop_x", 4).putExtra("crop_y", 2).putExtra("barra_titulo", "Capa"));
        assertEquals("Capa", activity.getTitle().toString());
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri saida = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture goes where the camera intent asked for its output, as a camera app would
        // write it.
        writeImage(context.getContentResolver().openOutputStream(saida), 400, 300);

        // No data intent comes back, so the activity can only find the photo through the
        // EXTRA_OUTPUT URI.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Bitmap capa = result(activity);
        // For 4:2, keeping all 400 columns needs 400 * 2 / 4 = 200 rows, which fit in 300, giving
        // 400x200.
        assertEquals(400, capa.getWidth());
        assertEquals(200, capa.getHeight());
    }

    @Test
    public void rotatingTurnsTheImageBeforeCroppingAndFailuresCancel() throws Exception {
        File guardada = new File(context.getFilesDir(), "capa.png");
        writeImage(new FileOutputStream(guardada), 400, 200);
        SampleActivity girar = start(new Intent().putExtra("imagem_girar", guardada.getPath())
                .putExtra("crop", "galeria").putExtra("crop_x", 4).putExtra("crop_y", 2));
        // turned to 200x400, then the widest 4:2 part of it
        Bitmap girada = result(girar);
        // 400x200 turned is 200x400; all 200 columns at 4:2 need 100 rows, so 200x100.
        assertEquals(200, girada.getWidth());
        assertEquals(100, girada.getHeight());

        // Without imagem_girar the activity opens the gallery picker, and cancelling the picker
        // must cancel the activity too.
        SampleActivity cancelada = start(new Intent().putExtra("crop", "galeria"));
        Intent galeria = shadowOf(cancelada).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        shadowOf(cancelada).receiveResult(galeria, Activity.RESULT_CANCELED, null);
        assertTrue(cancelada.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelada).getResultCode());

        File texto = new File(context.getFilesDir(), "nao_imagem.png");
        // Text bytes under a .png name cannot be decoded, so the activity must finish cancelled
        // instead of failing.
        new FileOutputStream(texto).write("texto".getBytes());
        SampleActivity invalida = start(new Intent().putExtra("imagem_girar", texto.getPath()));
        assertTrue(invalida.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(invalida).getResultCode());
    }
}
