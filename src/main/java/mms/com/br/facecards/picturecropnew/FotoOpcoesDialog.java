/*
 * Builds and shows a list dialog of picture options for one image path. Whether the file exists
 * decides the entries: take and choose are always offered, while rotate/crop and remove appear
 * only when it exists. Picking take, choose or rotate/crop starts SampleActivity for a result,
 * with crop extras. The constructor only stores values and show() does all the work, rechecking
 * the file on each call. Clicks are matched by label text, so the labels built in show() must
 * equal those compared in the listener.
 */
package mms.com.br.facecards.picturecropnew;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.adapter.AlertWithIconAdapter;

public class FotoOpcoesDialog {

    private Activity context;
    private String titulo;
    private String caminho_imagem;
    /**
     * crop_x and crop_y are passed unchanged as the "crop_x" and "crop_y" extras on every intent
     * this dialog launches.
     */
    private int crop_x;
    private int crop_y;
    /**
     * Request code shared by all three startActivityForResult calls, so the caller tells the
     * actions apart only by the intent's data.
     */
    private int result_request;
    private int result_request_remover;


    public FotoOpcoesDialog(Activity context, String titulo, String caminho_imagem, int crop_x, int crop_y, int result_request, int result_request_remover) {

        this.context = context;
        this.titulo = titulo;
        this.caminho_imagem = caminho_imagem;
        this.crop_x = crop_x;
        this.crop_y = crop_y;
        this.result_request = result_request;
        this.result_request_remover = result_request_remover;

    }


    public void show() {

        // Existence is read once per show call; labels, icons, colors and the listener all depend
        // on this single snapshot.
        final boolean fotoExiste;

        File imgFile = new File(caminho_imagem);
        fotoExiste = imgFile.exists();

        // Kept final so the click listener can compare the clicked text against the same label
        // that was shown.
        final String textoTirarFoto = fotoExiste ? "Tirar outra foto" : "Tirar foto";
        final String textoEscolherFoto = fotoExiste ? "Escolher nova foto" : "Escolhor foto";

        // textos, icones and cores must stay equal in length and order, since the adapter pairs
        // them by position; with the file present, index 3 holds the remove label, the trash icon
        // and the one differing color.
        final List<String> textos = new ArrayList<>(); // itens das opções
        textos.add(textoTirarFoto);
        textos.add(textoEscolherFoto);
        if(fotoExiste) textos.add("Girar ou cortar foto");
        if(fotoExiste) textos.add("Remover");

        List<Integer> icones = new ArrayList<>();
        icones.add(R.drawable.ic_camera_grey600_24dp);
        icones.add(R.drawable.ic_image_grey600_24dp);
        if(fotoExiste) icones.add(R.drawable.ic_crop_rotate_grey600_24dp);
        if(fotoExiste) icones.add(R.drawable.ic_trash_can_outline_black_24dp);

        List<Integer> cores = new ArrayList<>();
        cores.add(Color.parseColor("#007bff"));
        cores.add(Color.parseColor("#007bff"));
        if(fotoExiste) cores.add(Color.parseColor("#007bff"));
        if(fotoExiste) cores.add(Color.parseColor("#ff0000"));

        AlertWithIconAdapter adapter = new AlertWithIconAdapter(context, textos, icones, cores);

        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // which is a position in textos, and matching by text avoids depending on
                        // how many entries were added.
                        String texto = textos.get(which); // texto clicado

                        Intent i;

                        if(texto.equals(textoTirarFoto)){

                            i = new Intent(context, SampleActivity.class);
                            // The "crop" extra names the source SampleActivity should use:
                            // "camera" here, "galeria" in the next branch.
                            i.putExtra("crop", "camera");
                            i.putExtra("crop_x", crop_x);
                            i.putExtra("crop_y", crop_y);
                            context.startActivityForResult(i, result_request);


                        } else if(texto.equals(textoEscolherFoto)){

                            i = new Intent(context, SampleActivity.class);
                            i.putExtra("crop", "galeria");
                            i.putExtra("crop_x", crop_x);
                            i.putExtra("crop_y", crop_y);
                            context.startActivityForResult(i, result_request);


                        } else if(texto.equals("Girar ou cortar foto")){
                            i = new Intent(context, SampleActivity.class);
                            // Rotate/crop sends the existing image path in "imagem_girar" instead
                            // of a "crop" source.
                            i.putExtra("imagem_girar", caminho_imagem);
                            i.putExtra("crop_x", crop_x);
                            i.putExtra("crop_y", crop_y);
                            context.startActivityForResult(i, result_request);

                        } else if(texto.equals("Remover")){


                        }


                    }
                })
                .show();



    }








}
