/*
 * Shows a full-screen thank-you screen and, while the user has not yet rated the app, offers a
 * rating button and sometimes opens the rating dialog without being asked. Both paths go through
 * addDialogAvaliar, which passes a label saying where the request came from. The automatic prompt
 * is paced by an exit counter kept in PreferenceApp.
 */
package mms.com.br.facecards.pages;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import mms.com.br.facecards.R;
import mms.com.br.facecards.dialog.AvaliacaoDialogFragment;
import mms.com.br.facecards.preferencia.PreferenceApp;

public class AgradecimentoActivity extends AppCompatActivity implements AvaliacaoDialogFragment.OnFragmentInteractionListener{
    Context context = this;
    public ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires the title feature to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_agradecimento);

        PreferenceApp preferenceApp = new PreferenceApp(context);
        //começo Avaliação
        LinearLayout linearAvaliarBRasil = (LinearLayout) findViewById(R.id.linearAvaliarBRasil);
        // Hidden by default, and shown only to users who have not rated yet.
        linearAvaliarBRasil.setVisibility(View.GONE);
        if(!preferenceApp.isAvaliouDialog()) {
            linearAvaliarBRasil.setVisibility(View.VISIBLE);
            Button buttonAvaliar = (Button) findViewById(R.id.buttonAvaliar);
            buttonAvaliar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDialogAvaliar("Ao sair do app");
                }
            });
        }



        if(!preferenceApp.isAvaliouDialog() ){
            // The dialog opens when the stored count is 0 or a multiple of 3, checked before the
            // increment: counts 0, 3 and 6 prompt, while counts 1, 2, 4 and 5 do not.
            if(preferenceApp.getCountExitApp() == 0 || (preferenceApp.getCountExitApp() % 3 == 0)){
                addDialogAvaliar("Ao sair app - agressivo");
            }
            // Saved on every visit without a rating, so the pacing carries over between launches.
            preferenceApp.setCountExitApp(preferenceApp.getCountExitApp() + 1);
            preferenceApp.save();
        }
    }

    /**
     * Builds the rating dialog with the source label and shows it under the tag "fragment_alert".
     */
    public void addDialogAvaliar(String origem_avaliacao){
        FragmentManager fragmentManager = getSupportFragmentManager();
        AvaliacaoDialogFragment dialogFragmentAvaliar = AvaliacaoDialogFragment.newInstance(origem_avaliacao);
        dialogFragmentAvaliar.show(fragmentManager, "fragment_alert");
    }

    /**
     * Required by the dialog's listener interface; the result is ignored here.
     */
    @Override
    public void onFragmentInteractionAvaliar(String name) {

    }
}
