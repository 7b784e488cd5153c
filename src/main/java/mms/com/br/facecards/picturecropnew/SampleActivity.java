package mms.com.br.facecards.picturecropnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import mms.com.br.facecards.utils.Util;

/**
 * Gets a picture from the camera ("crop" = "camera"), the gallery ("galeria") or an image file to
 * turn ("imagem_girar"), crops it around its centre to crop_x:crop_y and returns the new file's
 * path as "result_crop_path".
 */
public class SampleActivity extends AppCompatActivity {

    private static final int REQ_CAMERA = 1;
    private static final int REQ_GALERIA = 2;

    private int cropX;
    private int cropY;
    private File fotoCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        cropX = intent.getIntExtra("crop_x", 1);
        cropY = intent.getIntExtra("crop_y", 1);
        if (intent.getStringExtra("barra_titulo") != null) {
            setTitle(intent.getStringExtra("barra_titulo"));
        }

        String imagemGirar = intent.getStringExtra("imagem_girar");
        if (imagemGirar != null) {
            devolverImagem(Uri.fromFile(new File(imagemGirar)), true);
        } else if ("camera".equals(intent.getStringExtra("crop"))) {
            fotoCamera = new File(getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(this, "mms.com.br.facecards.provider", fotoCamera);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(camera, REQ_CAMERA);
        } else {
            Intent galeria = new Intent(Intent.ACTION_GET_CONTENT);
            galeria.setType("image/*");
            startActivityForResult(galeria, REQ_GALERIA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (requestCode == REQ_CAMERA) {
            devolverImagem(Uri.fromFile(fotoCamera), false);
            fotoCamera.delete();
        } else if (requestCode == REQ_GALERIA) {
            devolverImagem(data.getData(), false);
        }
    }

    /**
     * Copies the picture into the app's files, turns it a quarter turn when asked, crops it and
     * finishes with its path.
     */
    private void devolverImagem(Uri uri, boolean girar) {
        String path = Util.storePictureToFile(this, uri, "foto_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        if (girar) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(path);
            cortar(bitmap, cropX, cropY).compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.close();
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("result_crop_path", path);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * The largest x:y part around the centre; for example 400x300 at 3:3 gives the middle 300x300,
     * and at 4:2 the middle 400x200.
     */
    public static Bitmap cortar(Bitmap bitmap, int x, int y) {
        int largura = bitmap.getWidth();
        int altura = largura * y / x;
        if (altura > bitmap.getHeight()) {
            altura = bitmap.getHeight();
            largura = altura * x / y;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - largura) / 2, (bitmap.getHeight() - altura) / 2, largura, altura);
    }
}
