/*
 * Shares an invitation to the app as plain text through an ACTION_SEND intent. The subject is the
 * app name plus " for Android", and the body is a fixed Portuguese message ending in a store link
 * built from Util.getPacote.
 */
package mms.com.br.facecards.utils;

import android.content.Context;
import android.content.Intent;

import mms.com.br.facecards.R;

public class SharedFunction {


    public static void compartilhar(Context context){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getSharedMensagemEmail(context));
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getSharedAssunstoEmail(context));
        // Starts the intent directly, not through a chooser; startActivity throws
        // ActivityNotFoundException when no installed app handles it.
        context.startActivity(shareIntent);
    }



    public static String getSharedAssunstoEmail(Context context){
        return context.getString(R.string.app_name)+" for Android";
    }

    public static String getSharedMensagemEmail(Context context){
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("Ei, o Facecard é um aplicativo rápido, simples e seguro"
                +" que eu uso para criar meu cartão digital interativo em PDF, com ele"
                +" consigo compartilhar meus contatos muito fácil.\n");
        // The package name fills the id parameter of the store link.
        stringBuilder.append("Obtenha gratuitamente em  https://play.google.com/store/apps/details?id="+ Util.getPacote(context));
        return stringBuilder.toString();
    }
}
