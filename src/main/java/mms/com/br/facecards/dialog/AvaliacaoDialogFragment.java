/*
 * Shows a star-rating dialog and steers the user by score. Four stars or more leads, after a
 * confirmation, to the app's store page; fewer stars asks for a written reason, which is sent
 * through Util.enviarEmailServidor when it is not blank. Closing through the buttons, the inner
 * dialogs or a cancel runs validaAvaliou and then tells the host activity "fechar" through
 * OnFragmentInteractionListener, so the host must implement it. Opening the store records a start
 * time and a flag, and on close validaAvaliou saves the rated preference only when enough time has
 * passed since then.
 */
package mms.com.br.facecards.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Date;

import mms.com.br.facecards.R;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.utils.Util;

public class AvaliacaoDialogFragment extends DialogFragment {
    /**
     * Key for the single string argument, which ends up in the subjects of the feedback texts.
     */
    private static final String ARG_PARAM1 = "paramento1";

    private String parametro1;
    /**
     * Last rating picked; it is always a whole number because the bar's step size is 1.
     */
    private float nota;
    private Button buttonCancelar;
    private Button buttonFechar;
    private Button buttonAvaliacao;
    private RatingBar ratingBar;
    private TextView textViewTitle;
    private TextView textViewAvalineNota;
    private TextView textViewAgradecimento;
    /**
     * Set together with flAvaliarApp once the store page has opened; validaAvaliou measures from
     * this moment.
     */
    private Date dateInicioAvaliarApp;
    private boolean flAvaliarApp=false;



    private OnFragmentInteractionListener mListener;

    public AvaliacaoDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The string is stored as a Serializable but read back with getString in onCreate, which works
     * because a String is that type.
     */
    public static AvaliacaoDialogFragment newInstance(String paremetro1) {
        AvaliacaoDialogFragment fragment = new AvaliacaoDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, paremetro1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach because the close paths call mListener without a null check.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the activity after detaching.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parametro1 = getArguments().getString(ARG_PARAM1);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or an outside touch arrives here instead of dismiss, so the same check and
        // notification are repeated.
        validaAvaliou();
        mListener.onFragmentInteractionAvaliar("fechar");
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        // Both buttons and the inner dialogs end in this method, so the check and the "fechar"
        // callback run before the dialog closes.
        validaAvaliou();
        mListener.onFragmentInteractionAvaliar("fechar");
        super.dismiss();
    }

    /**
     * Acts only after the store page has opened. If Util.diferenciaSegundos reports at least 15
     * between that moment and now, the preference avaliouDialog is saved as true. For example, a
     * value of 20 saves it, while 10, or a store page that never opened, leaves the preference as
     * it was.
     */
    public void validaAvaliou(){
        if(flAvaliarApp) {
            Date dateAgora = new Date();
            long segundos = Util.diferenciaSegundos(dateInicioAvaliarApp, dateAgora);
            if (segundos > 0) {
                if (segundos >= 15) {

                    PreferenceApp preferenceApp = new PreferenceApp(getActivity());
                    preferenceApp.setAvaliouDialog(true);
                    preferenceApp.save();
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_avaliacao, container, false);
        getDialog().setTitle("");
        // The dialog window is made fullscreen with an empty title.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        textViewAvalineNota = (TextView) view.findViewById(R.id.textViewAvalineNota);
        textViewAvalineNota.setText("");
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // A step of 1 keeps ratings whole, so the threshold of 4 compares exact star counts.
        ratingBar.setStepSize(1.0f);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                nota = ratingBar.getRating();
                String avalineSuaAvaliacao =getString( R.string.avaliacao_sua_avaliacao_foi);
                 // Four stars or more shows the score in green and fewer in red, so 4.0 is green
                 // and 3.0 is red. Either way the confirm button appears, since it stays hidden
                 // until a first rating is chosen.
                 if(nota>=4) {
                     textViewAvalineNota.setText(Html.fromHtml(avalineSuaAvaliacao + " <b><font color=\"#008f11\">" + nota + "</font></b>"));
                }else{
                     textViewAvalineNota.setText(Html.fromHtml(avalineSuaAvaliacao+ " <b><font color=\"#990000\">" + nota + "</font></b>"));
                 }

                 buttonAvaliacao.setVisibility(View.VISIBLE);
                 buttonAvaliacao.setText(getString(R.string.avaliacao_botao_confirmar_avaliacao));

            }
        });

        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);

        textViewAgradecimento = (TextView) view.findViewById(R.id.textViewAgradecimento);
        textViewAgradecimento.setVisibility(View.GONE);

        buttonFechar = (Button) view.findViewById(R.id.buttonFechar);
        // Stays hidden until the store page has opened.
        buttonFechar.setVisibility(View.GONE);
        buttonFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });


        buttonCancelar = (Button) view.findViewById(R.id.buttonCancelar);
        buttonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        buttonAvaliacao = (Button) view.findViewById(R.id.buttonAvaliacao);

        Util.setBacktroundButton(getActivity(), buttonAvaliacao, R.color.btn_verde);

        buttonAvaliacao.setVisibility(View.GONE);
        buttonAvaliacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same threshold decides the branch: 4.0 or 5.0 asks for confirmation before
                // opening the store, while 1.0 to 3.0 goes to the reason prompt.
                if(nota>=4) {

                    try {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()); // Activity é o Activity, onde a caixa será exibida
                        alertDialogBuilder.setMessage(getString(R.string.avaliacao_confirmacao));
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Opens the store page for this app's own package through the
                                // market: scheme. If no app handles it, the unsupported-action
                                // toast is shown and the dialog stays as it is.
                                Uri uri = Uri.parse("market://details?id=" + Util.getPacote(getContext()));
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException anfe) {
                                    Toast.makeText(getActivity(), "Seu dispositivo não suporta esta ação.", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Toast.makeText(getActivity(), getString(R.string.avaliacao_menagem_agradecimento), Toast.LENGTH_SHORT).show();

                                // Timestamp and flag are set only after startActivity returned
                                // without error, so validaAvaliou counts from the moment the store
                                // opened.
                                dateInicioAvaliarApp = new Date();
                                flAvaliarApp=true;

                                // Switches to the thank-you state: only the thanks text and the
                                // close button remain visible, and the rating can no longer
                                // change.
                                buttonFechar.setVisibility(View.VISIBLE);
                                textViewAgradecimento.setVisibility(View.VISIBLE);

                                buttonAvaliacao.setVisibility(View.GONE);
                                buttonCancelar.setVisibility(View.GONE);
                                textViewAvalineNota.setVisibility(View.GONE);
                                textViewTitle.setVisibility(View.GONE);
                                ratingBar.setEnabled(false);


                            }
                        });
                        alertDialogBuilder.setNegativeButton(android.R.string.no, new  DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Toast.makeText(getActivity(), getString(R.string.avaliacao_menagem_agradecimento), Toast.LENGTH_LONG).show();
                                String assunto="versionCode: "+Util.getCodeName(getActivity())+" - Sugestao de avaliacao com "+nota+" estrelas que nao confirmou na PlayStore ("+parametro1+")";
                                String texto =Util.nullStr("Foi avaliado com "+nota+" estrelas, porem não quis confirmar a avaliacao na playStore");

                                // Closes the confirmation and then the rating dialog itself, which
                                // fires the "fechar" callback through dismiss.
                                dialog.cancel();
                                dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } catch (Exception anfe) {
                        // This catch covers building the dialog; the click handles a missing
                        // store app itself, since it runs later.
                        Toast.makeText(getActivity(), "Seu dispositivo não suporta esta ação.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                   addMotivoNotaBaixa();
                }


            }
        });

        return view;
    }

    public void addMotivoNotaBaixa() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity()); // Activity é o Activity, onde a caixa será exibida
        // The "99" in the resource text is replaced by the whole-number rating, so a rating of 2.0
        // shows as 2.
        String decricao =getString(R.string.avaliacao_informe_motivo).replace("99",(int) nota +"");

        alertDialogBuilder.setMessage(decricao);
        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setLines(4);

        LinearLayout layout = new LinearLayout(getActivity());
        lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);


        // Horizontal padding from resources wraps the text box; top and bottom padding stay 0.
        int padding_recyview=(int) getActivity().getResources().getDimension(R.dimen.padding_recyview_left);
        layout.setPadding(padding_recyview,0,padding_recyview,0);
        layout.addView(input);

        alertDialogBuilder.setView(layout);

        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), getString(R.string.avaliacao_menagem_agradecimento), Toast.LENGTH_LONG).show();
                String assunto="Sugestão de avaliação com "+nota+" estrelas ("+parametro1+")";

                String texto =input.getText().toString();

                // Blank input sends nothing, but the rating dialog closes either way.
                if(!Util.nullStr(texto).equals("")) {
                    Util.enviarEmailServidor(getActivity(), assunto, texto);
                }
                dismiss();

            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the reason prompt closes; the rating dialog stays open, so another score
                // can be chosen.
                dialog.cancel();

            }
        });
        alertDialogBuilder.show();
    }


    /**
     * Implemented by the host activity, which receives "fechar" each time the dialog closes
     * through dismiss or a cancel.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteractionAvaliar(String parametro1);
    }

}
