/*
 * Runs a three-step welcome tutorial over an embedded autoplaying video. onCreate shows the first
 * step panel and loads the video page into a WebView. It also records in PreferenceApp that the
 * welcome was shown, which MainActivity checks before opening this screen. Each actionNext call
 * advances step, and showStep swaps the visible panel. Reaching step 4 replaces the task with
 * SplashActivity.
 */
package mms.com.br.facecards;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import mms.com.br.facecards.preferencia.PreferenceApp;

public class BemVindoActivity extends AppCompatActivity{
    WebView displayYoutubeVideo;
    private LinearLayout layoutStep1;
    private LinearLayout layoutStep2;
    private LinearLayout layoutStep3;
    private Button buttonProximo;
    private Context context = this;
    /**
     * Current step, starting at 1. Values 1 to 3 show a panel, 4 leaves the screen, and any other
     * value changes nothing.
     */
    int step = 1;
    int step_total = 3;



    @Override
    protected void onResume() {
        super.onResume();

        // Forwarding the lifecycle lets the WebView resume its video and scripts with the screen;
        // the version check limits the call to API levels that have it.
        if ( displayYoutubeVideo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            displayYoutubeVideo.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the WebView so the video stops playing while the screen is not in front.
        if ( displayYoutubeVideo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            displayYoutubeVideo.onPause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bem_vindo);
        layoutStep1 = (LinearLayout) findViewById(R.id.layoutStep1);
        layoutStep2 = (LinearLayout) findViewById(R.id.layoutStep2);
        layoutStep3 = (LinearLayout) findViewById(R.id.layoutStep3);
        showStep();


        displayYoutubeVideo = (WebView) findViewById ( R.id.mWebView);

        // Black page with the embedded player filling the view and autoplay requested.
        String frameVideo =
                "<html><body bgcolor=\"#000000\">" +
                        "   <center>" +
                        "       <iframe " +
                        "           width=\"100%\" " +
                        "           height=\"100%\" " +
                        "           src=\"https://www.youtube.com/embed/" + "IYXnJVZmprM" + "?autoplay=1\" " +
                        "           frameborder=\"0\" allowfullscreen>" +
                        "       </iframe>" +
                        "   </center>" +
                        "</body></html>";

        displayYoutubeVideo.setVisibility( View.VISIBLE );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            displayYoutubeVideo.onResume();
        }

        // Returning false keeps every navigation inside this WebView instead of handing the URL to
        // another app.
        displayYoutubeVideo.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url ) {
                return false;
            }
        });
        displayYoutubeVideo.getSettings().setJavaScriptEnabled( true );
        // Sending the markup Base64-encoded with the "base64" argument keeps characters such as
        // '#' and '%' from being read as URL syntax by loadData.
        displayYoutubeVideo.loadData(Base64.encodeToString(frameVideo.getBytes(), Base64.NO_PADDING), "text/html", "base64");

        // Saved when the screen is created, so leaving before the last step still keeps
        // MainActivity from reopening the welcome.
        PreferenceApp preferenceApp = new PreferenceApp(context);
        preferenceApp.setShowBemVindo(true);
        preferenceApp.save();
    }

    /**
     * Picks the panel from step, e.g. step 2 sets the title "Passo 2 de 3" and shows only
     * layoutStep2.
     */
    public void showStep() {
        if (step == 1) {
            setTitle("Passo " + step + " de " + step_total);

            layoutStep1.setVisibility(View.VISIBLE);
            layoutStep2.setVisibility(View.GONE);
            layoutStep3.setVisibility(View.GONE);
        }else if(step == 2){
            setTitle("Passo " + step + " de " + step_total);
            layoutStep1.setVisibility(View.GONE);
            layoutStep2.setVisibility(View.VISIBLE);
            layoutStep3.setVisibility(View.GONE);
        }else if (step == 3){
            setTitle("Passo " + step + " de " + step_total);
            layoutStep1.setVisibility(View.GONE);
            layoutStep2.setVisibility(View.GONE);
            layoutStep3.setVisibility(View.VISIBLE);
        }
        else if (step == 4){
            Intent intent = new Intent(context, SplashActivity.class);
            // The main screen that opened this one is closed too, so the splash opens the only one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * No upper bound is checked; from step 3 this reaches 4 and ends the welcome flow.
     */
    public void actionNext(View view) {
        step = step + 1;
        showStep();


    }



}
