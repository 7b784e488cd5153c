/*
 * Hosts the bottom-navigation screens and coordinates interstitial ads, the rating dialog and the
 * screens opened at start-up. onCreate derives the shared AdMobKey ad flags from the subscription
 * state, backdates the ad timer and preloads two interstitials. It then starts the subscription
 * check and, on a first run with no cards, the welcome screen. Fragment callbacks and activity
 * results route back here to show an ad, open the rating dialog or navigate home. showAnuncio
 * tries the tall ad first and falls back to the regular one.
 */
package mms.com.br.facecards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Date;

import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.admob.AdMobUtil;
import mms.com.br.facecards.admob.ToastAdListener;
import mms.com.br.facecards.billing.AssinaturaPreference;
import mms.com.br.facecards.billingnew.MainSubscribeActivity;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dialog.AvaliacaoDialogFragment;
import mms.com.br.facecards.fragmentos.MenuFragmet;
import mms.com.br.facecards.fragmentos.MeuCartaoFragment;
import mms.com.br.facecards.pages.AgradecimentoActivity;
import mms.com.br.facecards.preferencia.PreferenceApp;

public class MainActivity extends AppCompatActivity implements MenuFragmet.OnFragmentInteractionListener,
                                                               MeuCartaoFragment.OnFragmentInteractionListener,
                                                                AvaliacaoDialogFragment.OnFragmentInteractionListener{

    private NavController navController;
    private Context context = this;
    private AssinaturaPreference assinaturaPreference;
    /**
     * Both ads are filled by addAnuncio, which replaces them on each reload.
     */
    private InterstitialAd mInterstitial;
    private InterstitialAd mInterstitialAlto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        assinaturaPreference = new AssinaturaPreference(context);
        // Static flags shared with other screens; a subscriber gets false for both, so addAnuncio
        // loads nothing and every interstitial branch below is skipped.
        AdMobKey.exibirAnuncioBanner  = ! assinaturaPreference.isAssinatura();
        AdMobKey.exibirAnuncioInterstitial  = ! assinaturaPreference.isAssinatura();


        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Both destinations count as top-level, so neither shows an Up arrow in the action bar.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard
                ).build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        anuncioDelayToShow();
        addAnuncio();

        // Started on every creation with validar_assinatura set, so the subscription is checked
        // again each time.
        Intent intentSubscribe = new Intent(context, MainSubscribeActivity.class);
        intentSubscribe.putExtra("validar_assinatura",true);
        startActivity(intentSubscribe);

        PreferenceApp preferenceApp = new PreferenceApp(context);
        // The welcome opens only while no cards exist and it was never shown; BemVindoActivity
        // sets that flag itself.
        if((CartaoDAO.getInstance(context).getTotal() == 0) && ! preferenceApp.isShowBemVindo()) {
            Intent intentBemVindo = new Intent(context, BemVindoActivity.class);
            startActivity(intentBemVindo);
        }


    }

    @Override
    public void onFragmentInteractionMenu(String valor, int carregar) {
        // Only "show_anuncio" with ads enabled shows an ad; any other case, including null or a
        // subscriber, opens the rating dialog.
        if(AdMobKey.exibirAnuncioInterstitial && valor != null && valor.equals("show_anuncio")) {
            showAnuncio();
        }else{
            addDialogAvaliar("Avaliar");
        }
    }

    @Override
    public void  onFragmentInteractionMeuCartaoFragment(String valor, int carregou)  {
        // "avaliar" opens the rating dialog; any other value, null included, shows an ad only when
        // ads are enabled.
        if(valor != null && valor.equals("avaliar")){
            addDialogAvaliar("Avaliar");
        }else {
            if (AdMobKey.exibirAnuncioInterstitial) {
                showAnuncio();
            }
        }
    }

    public void addDialogAvaliar(String title) {
        FragmentManager fm = getSupportFragmentManager();
        AvaliacaoDialogFragment  alertDialog = AvaliacaoDialogFragment.newInstance(title);
        alertDialog.show(fm, "fragment_alert");
    }

    @Override
    public void onFragmentInteractionAvaliar(String string) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the MeuCartaoFragment card list goes home whatever the result; the two
        // MenuFragmet requests go home only on RESULT_OK.
        if(requestCode == MeuCartaoFragment.REQ_LISTAR_CARTOES){
            navController.navigate(R.id.navigation_home);
        }else if(requestCode == MenuFragmet.REQ_LISTAR_CARTOES){
            if(resultCode == Activity.RESULT_OK){
                navController.navigate(R.id.navigation_home);
            }
        }
        else if(requestCode == MenuFragmet.REQUEST_CODE_NOVO){
            if(resultCode == Activity.RESULT_OK){
                navController.navigate(R.id.navigation_home);
            }
        }
        // Runs for every request code, so ads reload after any child screen returns.
        addAnuncio();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; then the thanks screen opens with a fade and an ad
        // is attempted.
        super.onBackPressed();

        Intent intent = new Intent(context, AgradecimentoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        showAnuncio();
        finish();
    }

    /**
     * Backdates ToastAdListener.dateShowAnuncio by the ad interval minus 15 seconds, e.g. with
     * tempoShowAnuncioSeconds = 60, seconds becomes 45 and the stored date is now minus 45000 ms.
     */
    public void anuncioDelayToShow() {
        Date date = new Date();
        int seconds = ToastAdListener.tempoShowAnuncioSeconds;
        seconds = seconds - 15;
        long time = date.getTime();
        time = time - (seconds * 1000);

        date = new Date();
        date.setTime(time);
        ToastAdListener.dateShowAnuncio = date;
    }

    public void addAnuncio(){
        if(AdMobKey.exibirAnuncioInterstitial) {
            // Each preload receives the current instance, and the returned one is stored back in
            // the field.
            mInterstitial = AdMobUtil.preLoadingAnuncioInterstitial(mInterstitial, context);
            mInterstitialAlto = AdMobUtil.preLoadingAnuncioInterstitialAlto(mInterstitialAlto, context);
        }
    }

    public void showAnuncio(){
        // When the tall ad shows, the method returns without showing or reloading the regular one.
        if(mInterstitialAlto != null && AdMobUtil.showAnuncioTelaFullAlto(mInterstitialAlto))return;

        boolean isShow = AdMobUtil.showAnuncioTelaFull(mInterstitial,context);

        Log.i("rico2","isShow :"+isShow);
        // A failed regular show reloads both ads for the next attempt.
        if(!isShow) addAnuncio();

    }
}
