/*
 * Started service that builds a card on a background thread through CartaoModelo1 and reports each
 * result by broadcast. The start intent must carry a serialized "cartao"; without it, only an
 * error is broadcast. When the "GERAR_DEMO" extra is absent, that one card is built. When it is
 * present, every card the DAO returns for TIPO_CARTAO_DEMO = 'S' is built, unless its image file
 * already exists. Each worker thread calls stopSelf when it finishes.
 */
package mms.com.br.facecards.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.List;

import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.pdf.CartaoModelo1;

public class CreateImageService extends Service {

    public static final String TAG="CreateImageService";
    /**
     * Extra key of the result string: "Finalizou com sucesso", "Finalizou  ....", "ERROR" or the
     * missing-card text.
     */
    public static final String KEY_RESULT="result_service";
    /**
     * Action set on every broadcast sent by sendBroadcast(String).
     */
    public static final String ACTION_STRING_ACTIVITY="ToActivityFinishPDF";
    public static final String ACTION_STRING_SERVICE="ToServiceCheckPDF";

    /**
     * Overwritten on every start, so it holds only the most recent request's card.
     */
    public Cartao cartao;




    public CreateImageService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG,"Create Service");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"Create Destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart of the sticky service brings no intent, so there is nothing to build.
        if(intent==null){
            stopSelf();
            return START_NOT_STICKY;
        }

        // Yields null when the extra is missing, which the check below handles.
        cartao=(Cartao)intent.getSerializableExtra("cartao");
        // Each worker keeps the card of its own request, even if another start replaces the field.
        final Cartao cartaoPedido = cartao;
        // Without a card only the error is broadcast; no worker thread is started.
        if(cartao==null){
            sendBroadcast("Nao foi possivel obter o obto cartão no service!!!!");
            Log.i(TAG,"Nao foi possivel obter o obto cartão no service!!!!");
            stopSelf();
            return START_NOT_STICKY;
        }

        // Only the presence of this extra picks demo mode; its value is never read. Even in demo
        // mode, the "cartao" check above must pass first.
        String gerarDemo=intent.getStringExtra("GERAR_DEMO");
        if(gerarDemo!=null){
            Log.i("okok","é para gerar os demos ***************************************************");
        }else{
            Log.i("okok","demos os null ***************************************************************");
        }
        if(gerarDemo==null){

            Thread t = new Thread(new Runnable() {
                @Override

                public void run() {
                    Log.i(TAG, "criar um só ##..");
                    CartaoModelo1 modelo1 = new CartaoModelo1(cartaoPedido, getApplicationContext(), true);
                    modelo1.criarCartao();
                    // A null mensagem_error after criarCartao counts as success.
                    sendBroadcast(modelo1.mensagem_error == null ? "Finalizou com sucesso" : "ERROR");
                    // stopSelf with no start id asks to stop the whole service, not just this
                    // request.
                    stopSelf();
                }
            });
            t.start();

        }else{
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Cartao> cartoes= CartaoDAO.getInstance(getApplicationContext())
                            .where(" TIPO_CARTAO_DEMO =  'S'");

                    for(Cartao c:cartoes){
                        //ver se ja existe cartao gerado...
                        try{
                        Log.i("okok","c.getPathImg(): "+c.getPathImg());

                        // A card is built only when its path is null or names no existing file;
                        // cards already built are skipped and send no broadcast.
                        if(c.getPathImg()==null || !new File(c.getPathImg()).exists()) {


                            CartaoModelo1 modelo1 = new CartaoModelo1(c, getApplicationContext(), true);
                            modelo1.criarCartao();
                            if (modelo1.mensagem_error == null) {
                                sendBroadcast("Finalizou  ....");
                            } else {
                                sendBroadcast("ERROR");
                            }
                        }
                        }catch (Exception r){
                            // Any exception from one card is reported and the loop moves on to the
                            // next card.
                            sendBroadcast("ERROR");
                        }
                    }
                    // Runs once after the loop, whether each card succeeded, failed or threw (each
                    // failure is broadcast as "ERROR").
                    stopSelf();
                }
            });
            t.start();
        }
        // The worker threads, not this method, end the service.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Faz um broadcast para uma activity informando o resultado!
     * @param result mensagem a enviar
     */
    public void sendBroadcast(String result) {
        Log.i(TAG, "sendo broadCast to activity: finalisou");
        // No component or package is set, so any receiver registered for ACTION_STRING_ACTIVITY
        // gets it.
        Intent it = new Intent();
        it.putExtra(KEY_RESULT, result);
        it.setAction(ACTION_STRING_ACTIVITY);
        sendBroadcast(it);
    }
}
