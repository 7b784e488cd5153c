/*
 * Shows a fullscreen splash that tries to display an interstitial ad before opening MainActivity.
 * Subscribers go straight to MainActivity. Otherwise a tall interstitial loads; if it fails, a
 * regular one loads, and if that fails the main screen opens. SynchSplash waits 8 seconds in
 * parallel, then shows the regular ad if it is ready, or gives up. Load failures, the timer,
 * onResume and Back all call startMainActivity, and ja_chamou_intent keeps it to one launch.
 */
package mms.com.br.facecards;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mms.com.br.facecards.admob.AdMobKey;
import mms.com.br.facecards.billing.AssinaturaPreference;

public class SplashActivity extends AppCompatActivity{

    /**
     * With zero delay the fullscreen flags are applied on the next pass of the main loop.
     */
    private static final int UI_ANIMATION_DELAY = 0;
    private final Handler mHideHandler = new Handler();
    private View mContentView;
    /**
     * Sticky immersive mode hides the status and navigation bars; the layout flags keep content
     * from being resized as the bars come and go.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @Override
        public void run() {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    };
    private View mControlsView;
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            mControlsView.setVisibility(View.VISIBLE);
        }
    };

    private InterstitialAd mInterstitialWelcome;
    private InterstitialAd mInterstitialSplashAlto;


    /**
     * Set when the screen pauses, e.g. when an ad opens over it, or when the timer gives up. Once
     * it is true, onAdLoaded shows nothing and onResume moves on to MainActivity.
     */
    Boolean interstitialCanceled = false;


    boolean ja_chamou_intent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mContentView = findViewById(R.id.fullscreen_content);
        hide();

        AssinaturaPreference assinaturaPreference = new AssinaturaPreference(this);
        if(assinaturaPreference.isAssinatura()){
            startMainActivity();
            finish();
            return;
        }

        showAnuncioInterstitialAlto();
        SynchSplash sincroniza = new SynchSplash();
        sincroniza.execute();
    }


    @Override
    protected void onPause() {
        interstitialCanceled = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Right after onCreate nothing is loaded and the flag is false, so nothing happens. Coming
        // back from a closed ad, the flag is true and MainActivity opens.
        if(mInterstitialWelcome != null && mInterstitialWelcome.isLoaded()){
            startMainActivity();
            mInterstitialWelcome.show();
        }
        else{
            if (interstitialCanceled) {
                startMainActivity();
            }
        }
    }

    /**
     * Both branches call finish(), so the splash does not stay behind the main screen.
     */
    public void startMainActivity(){
        if(ja_chamou_intent){
            finish();
            return;
        }
        ja_chamou_intent = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mControlsView.setVisibility(View.GONE);

        // Drops any pending show so it cannot undo the hide, then queues the fullscreen flags.
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }
    
    public void showAnuncioInterstitialAlto(){
        mInterstitialSplashAlto = new InterstitialAd(this);
        mInterstitialSplashAlto.setAdUnitId(AdMobKey.key_intersticial_splash_2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialSplashAlto.loadAd(adRequest);

        mInterstitialSplashAlto.setImmersiveMode( true );

        mInterstitialSplashAlto.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Skipped once the screen has paused or timed out, so a late ad does not show.
                if (!interstitialCanceled){
                    Log.i("maronetime", "carregou o 2");
            		mInterstitialSplashAlto.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("maronetime", "falhou o alto : "+errorCode);
                // Falls back to the regular ad, which the SynchSplash timer also checks.
                showAnuncioInterstitial();
            }
        });
    }

    public void showAnuncioInterstitial(){
        mInterstitialWelcome = new InterstitialAd(this);
        mInterstitialWelcome.setAdUnitId(AdMobKey.key_intersticial_splash);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialWelcome.loadAd(adRequest);
        mInterstitialWelcome.setImmersiveMode( true );

        mInterstitialWelcome.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                if (!interstitialCanceled){
            		mInterstitialWelcome.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Both ads failed, so there is nothing to wait for.
                startMainActivity();
            }
        });
    }


    protected class SynchSplash extends AsyncTask<Intent, Integer, Void> {
        @Override

        protected Void doInBackground(Intent... intents) {
            // Sleeps off the main thread; onPostExecute then runs on the UI thread.
            SystemClock.sleep(8000);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.i("maronetime", "passou 8 segundos veriricar o andamento do anuncio");
            // Not null here, since it is created before the task starts. A loaded tall ad is
            // handled by its own onAdLoaded, so this branch only logs.
            if(mInterstitialSplashAlto.isLoaded()){
                Log.i("maronetime", "carregou o alto");
            } else{
                if(mInterstitialWelcome != null &&  mInterstitialWelcome.isLoaded()){
                        mInterstitialWelcome.show();
                        Log.i("maronetime", "carregou o baixo");
                }else{
                    Log.i("maronetime", "oloco passou um tempão e não carregou");

                    startMainActivity();
                    // Stops an ad that finishes loading later from being shown afterwards.
                    interstitialCanceled = true;
                }
            }
        }
    }

    @Override
     public void onBackPressed() {
        startMainActivity();
    }

}
