/*
 * Started service that runs a server-side function chosen by an int extra stored under TAG_NAME.
 * Only EXEC_funcEnviarEmail is handled. For it, the "assunto" and "mensagem" extras are read on
 * the main thread, then posted with the app name to URL_SERVIDOR through WebService on a new
 * thread. The outcome is only logged, and the worker stops the service when done.
 */
package mms.com.br.facecards.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import mms.com.br.facecards.R;
import mms.com.br.facecards.utils.WebService;

public class ServidorFuncService extends Service {

    /**
     * Value of the TAG_NAME extra that triggers the email request.
     */
    public static int EXEC_funcEnviarEmail=9; //envia um email pelo servidor

    String TAG="servidorFunc";


    public static String TAG_NAME="PARAMENTRO_FUNC_SERVER";

    /**
     * Reset on every start; stays 0 when the extra is missing or unreadable.
     */
    public int paramentroExecute=0; //parametro da chamada, com isso a funcão a ser executada sera definida

    String URL_SERVIDOR="https://mail-server.example/email/";

    public ServidorFuncService() {
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Log.i(TAG,"create");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //obter o tipo de uso...

        try {
            // A null intent or null extras throws here and falls back to 0.
            paramentroExecute = intent.getExtras().getInt(TAG_NAME, 0);
        }catch (Exception e){
            paramentroExecute=0;
        }

        // Any other value, 0 included, starts no work.
        if(paramentroExecute==EXEC_funcEnviarEmail){
            // Missing keys become empty strings.
            final String assunto_=intent.getExtras().getString("assunto","");
            final String mensagem_=intent.getExtras().getString("mensagem","");

            Thread t = new Thread(new Runnable() {
                @Override

                public void run() {
                    funcEnviarEmail(assunto_,mensagem_);
                }
            });
            t.start();
        }


        return START_STICKY;
    }



    public void funcEnviarEmail(String assunto,String mensagem){

        Log.i(TAG,"executando funcEnviarEmail");

        // Sends four parameters: app name, the fixed func "getFuncEmail", subject and message.
        WebService webService = new WebService(URL_SERVIDOR, TAG);
        webService.addParam("app", getString(R.string.app_name));
        webService.addParam("func", "getFuncEmail");
        webService.addParam("assunto", assunto);
        webService.addParam("mensagem", mensagem);
        webService.execute();

        // Success is logged only for status 200 with a body that trims to "true"; the summary
        // below is logged in every case.
        if (webService.getCodeServer() == 200 && webService.getResultString().trim().equals("true")) {
            Log.i(TAG, "result funcEnviarEmail: seucesso");
        }
        Log.i(TAG, "funcEnviarEmail: " + webService.toString());


        // Runs whatever the outcome, ending the service after one request.
        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
