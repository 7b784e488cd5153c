/*
 * Static helpers for a card app: formatting addresses and phone numbers into map, WhatsApp and
 * dialer links; opening PDFs and rendering their first page to JPEG; scaling and saving bitmaps;
 * sizing grids and list views; small view effects; and connectivity and service checks.
 * implodeJava sits under every address formatter and under WebService's POST body, so its rule
 * that null or empty pieces vanish along with their separators shapes all those strings. The class
 * holds no fields, so calls can come in any order.
 */
package mms.com.br.facecards.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.util.PDFBoxResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.services.ServidorFuncService;

public class Util {

	/**
	 * Joins only the non-null, non-empty entries, so blanks never leave doubled or dangling
	 * separators; for example ", " over {"Rua A", "", null, "10"} gives "Rua A, 10", and an array
	 * with no usable entry gives "".
	 */
	public static String implodeJava(String separador, String[] vetor) {
		ArrayList<String> list = new ArrayList<String>();

		for(int i = 0; i < vetor.length; i++) {
			if(vetor[i] != null && !vetor[i].equals("")){
				list.add(vetor[i]);
			}
		}
		String ret_value = "";
		if(list.size() > 0) {
			ret_value = TextUtils.join(separador, list);
		}
		return ret_value;
	}

	/**
	 * Builds "street, number - city - UF" with blank parts dropped, then URL-encodes it as the
	 * destination of a Google Maps directions link; when every part is blank the result is ""
	 * rather than a bare link.
	 */
	public static String getEnderecoCompletoToUrl(Cartao cartao){
		String endereco = Util.implodeJava(" - ", new String[]{
						Util.implodeJava(", ", new String[]{cartao.getEndEndereco(), cartao.getEndNumero()}),
						Util.implodeJava(" - " , new String[]{cartao.getEndCidade(), cartao.getEndUf()})
		});

		// Newlines are turned into hyphens before encoding so the address stays on one line inside
		// the query.
		endereco = endereco.replaceAll("\n", "-");
		endereco = endereco.replaceAll(" "," ");
		if(!endereco.equals("")){
			try {
				endereco = "http://maps.google.com/?daddr=" + URLEncoder.encode(endereco, "UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		return endereco;
	}

	/**
	 * Strips spaces, parentheses and hyphens so only the number remains, e.g. "(12) 3456-7890"
	 * becomes "1234567890" and the link ends in "phone=1234567890"; a null or blank number yields
	 * "" instead of a link.
	 */
	public static String getCelularWhatsAppToLink(Cartao cartao , Context context){

		String celular = nullStr(cartao.getCelular(context)).replaceAll(" ", "")
														 						.replaceAll("\\(" , "")
														 						.replaceAll("\\)", "")
																				.replaceAll("-", "");
		String linkCel = "";
		if(!celular.equals("")) {
			linkCel = "https://api.whatsapp.com/send?phone=" + celular;
		}
		return linkCel;
	}

	/**
	 * Unlike the WhatsApp link, hyphens are kept: "(12) 3456-7890" becomes "tel:123456-7890"; null
	 * or blank input gives "".
	 */
	public static String getToLinkCelularTelefone(String cel){

		String celular = nullStr(cel).replaceAll(" ", "")
				.replaceAll("\\(" , "")
				.replaceAll("\\)", "");
		String linkCel = "";
		if(!celular.equals("")) {
			linkCel = "tel:" + celular;
		}
		return linkCel;
	}

	/**
	 * Shares the file through the FileProvider authority, which must match the provider declared
	 * for the app, and grants the viewer read access to that content URI. Any exception, such as
	 * no PDF viewer or a path outside the provider's configured roots, is caught and ignored, so
	 * the caller gets no feedback.
	 */
	public static void openPdf(Context context , String file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File pdfFile = new File(file);
		try {
			Uri uri = FileProvider.getUriForFile(context, "mms.com.br.facecards.provider", pdfFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, "application/pdf");
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * True when at least one activity answers a default-category VIEW intent for
	 * "application/pdf", which lets callers check before calling openPdf.
	 */
	public static boolean canDisplayPdf(Context context){
		PackageManager packageManager = context.getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Note the order: height comes before width. Each axis is scaled on its own, so the aspect
	 * ratio is kept only if the caller asks for it; for example 200x100 to newWidth 100, newHeight
	 * 50 gives scales 0.5 and 0.5. The false flag turns off bitmap filtering while scaling.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(
				bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}


	/**
	 * Three columns for up to six items, four from seven on; for example 7 items give 4.
	 */
	public static int getTotalColuna(List<CartaoItem> itens){
		int total_colunas = 3;
		if(itens.size() > 6){
			total_colunas = 4;
		}
		return total_colunas;
	}

	/**
	 * Picks a row-height dimension from the item count and the column count from getTotalColuna.
	 * With 5 items there are 3 columns, so grid_row_2 is used; with 10 items there are 4 columns
	 * and 9..12 maps to grid_row_3; with 17 items no range matches and grid_row_5 is returned.
	 */
	public static int getHeighGrid(Cartao cartao , Context context){
		float dimemsao = 0;
		int total_colunas = 3;
		int total_itens = cartao.getCartaoItemList(context).size();
		int height = (int) context.getResources().getDimension(R.dimen.grid_row_5);

		total_colunas = getTotalColuna(cartao.getCartaoItemList(context));

		if(total_colunas == 3){
			if(total_itens <= 3 ){
				dimemsao = context.getResources().getDimension(R.dimen.grid_row_1);
			}else if(total_itens >= 4 && total_itens <= 6 ){
				dimemsao = context.getResources().getDimension(R.dimen.grid_row_2);
			}else if(total_itens >= 7 && total_itens <= 9 ){
				dimemsao = context.getResources().getDimension(R.dimen.grid_row_3);
			}else{
				return height;
			}
		}else{
			if(total_itens <= 4 ){
				dimemsao = context.getResources().getDimension(R.dimen.grid_row_1);
			}else if(total_itens >= 5 && total_itens <= 8 ){
				dimemsao = context.getResources().getDimension(R.dimen.grid_row_2);
			}else if(total_itens >= 9 && total_itens <= 12 ){
				dimemsao = context.getResources().getDimension(R.dimen.grid_row_3);
			}else if(total_itens >= 13 && total_itens <= 16 ){
				dimemsao = context.getResources().getDimension(R.dimen.grid_row_4);
			}else{
				return height;
			}
		}
		return (int) dimemsao;
	}

	/**
	 * Lets the formatters call string methods on possibly null fields without a null check.
	 */
	public static String nullStr(String var){
		return var == null ? "" : var;
	}

	/**
	 * Replaces characters that file systems reject and spaces with underscores, then lowercases;
	 * for example "My Card: A" becomes "my_card__a". Null gives "".
	 */
	public static String trataNomeFilePDF(String name){
		if(name == null) return "";
		String name_file = name.replaceAll("[\\\\/:*?\"<>|]", "_").replace(" ", "_").toLowerCase();
		return name_file;
	}

	public static String getDataForNomeFilePdf(){
		Calendar c = Calendar.getInstance();
		// Uses the default locale and time zone, so the same moment can format differently on
		// different devices.
		SimpleDateFormat formatador = new SimpleDateFormat("dd-MM-yyyy");
		return formatador.format(c.getTime());

	}

	public static String getDataForNomeFilePdfMili(){
		Calendar c = Calendar.getInstance();
		// The time part contains colons; renderFilePdfTimg passes the result through
		// trataNomeFilePDF, which turns them into underscores.
		SimpleDateFormat formatador = new SimpleDateFormat("dd-MM-yyyy-hh:mm:ssS");
		return formatador.format(c.getTime());

	}

	/**
	 * Compares fully qualified class names against every running service the ActivityManager
	 * reports.
	 */
	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static void setBackgroundMaterialDesign(View view , Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Resolves the theme's selectable-item background attribute to a drawable id; a
			// missing attribute yields 0.
			TypedArray typedArray = context.obtainStyledAttributes(
							new int[]{R.attr.selectableItemBackground});
			view.setBackgroundResource(typedArray.getResourceId(0, 0));
			// A TypedArray must be recycled after use so the framework can reuse it.
			typedArray.recycle();
		} else {
			view.setBackgroundResource(android.R.drawable.list_selector_background);
		}
	}

	/**
	 * Same as setBackgroundMaterialDesign, but uses the borderless ripple, which draws outside the
	 * view's bounds.
	 */
	public static void setBackgroundMaterialDesignCircle(View view , Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TypedArray typedArray = context.obtainStyledAttributes(
							new int[]{R.attr.selectableItemBackgroundBorderless});
			view.setBackgroundResource(typedArray.getResourceId(0, 0));
			typedArray.recycle();
		} else {
			view.setBackgroundResource(android.R.drawable.list_selector_background);
		}
	}


	/**
	 * Decodes the image behind the URI and writes it as PNG into a folder named after the
	 * lowercased package under the app's external files directory. It returns the written path, or
	 * "" when any step throws, including a missing external files directory.
	 */
	public static String storePictureToFile(Context context , Uri mCameraImageUri , String nomeImg) {

		String filePath = "";
		try {
			String nameDiretorio = context.getPackageName().toLowerCase();

			String rootPath = context.getExternalFilesDir(null).getAbsolutePath() + "/" + nameDiretorio;

			File root = new File(rootPath);
			if (!root.exists()) {
				// mkdir makes a single level, which is enough because the parent is the app's
				// external files directory.
				root.mkdir();
			}

			File file = new File(rootPath, nomeImg);
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mCameraImageUri);
			FileOutputStream outputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
			outputStream.close();
			filePath = file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePath;
	}

	/**
	 * Renders page 0 of the PDF at twice its base scale and saves it as a JPEG in internal
	 * storage, named from the sanitized title plus a timestamp. It returns that path, or "" on an
	 * I/O failure or when rendering runs out of memory.
	 */
	public static String renderFilePdfTimg(Context context , String caminhoImgOrigem , String titulo){
		String filePath = "";
		// PDFBox needs its resource loader set up with a Context before any document is loaded.
		PDFBoxResourceLoader.init(context);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		try {
			String caminhoImgExport = context.getExternalFilesDir(null).getAbsolutePath() + "/" + Config.DIR_CARTAO + File.separator + Config.DIR_CARTAO_IMG_PREVIEW;

			String nomePadrao = Config.NOME_PADRAO_CARTAO;
			File diretorio = new File(caminhoImgExport);
			if (!diretorio.exists()) {
				diretorio.mkdirs();
			}

			PDDocument doc = PDDocument.load(new File(caminhoImgOrigem));


			PDFRenderer renderer = new PDFRenderer(doc);
			Bitmap bmp = null;
			try{
					// RGB_565 uses two bytes per pixel instead of four, which halves memory at
					// double scale.
					bmp = renderer.renderImage(0 , 2f, Bitmap.Config.RGB_565);
			}catch (java.lang.OutOfMemoryError e) {
					return "";
			}finally {
					// The page is already a bitmap, so the document is released on both paths.
					doc.close();
			}

			// For example, the title "My Card" gives a name that begins with "my_card_" followed
			// by the timestamp with its colons replaced by underscores, and ends in ".jpg".
			String estrFileName = context.getFilesDir() + "/" + Util.trataNomeFilePDF(titulo + "_" + getDataForNomeFilePdfMili()) + ".jpg";
			File imageFile = new File(estrFileName);

			FileOutputStream fos = new FileOutputStream(imageFile);

			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			filePath = estrFileName;

			Log.i("okok" , "Successfully rendered image to " + filePath);
		} catch (IOException e) {
			Log.i("okok" , "renderedImageView: Exception thrown while rendering file: " + e.getMessage());
			return "";
		}

		return filePath;
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, and that case counts as
	 * offline.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			//we are connected to a network
			return true;
		} else
			return false;

	}

	/**
	 * color is a color resource id: on Lollipop and later it becomes a tint list over the existing
	 * background, while earlier versions set it directly as the background resource. A null button
	 * is ignored.
	 */
	public static void setBacktroundButton(Context context , Button button , int color){
		if(button == null) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			button.setBackgroundTintList(context.getResources().getColorStateList(color));
		}else{
			button.setBackgroundResource(color);
		}
	}

	/**
	 * Gives two lines, "street, number - complement - neighborhood" and then "city - UF, CEP";
	 * blank parts drop out with their separators, and a line with nothing left disappears along
	 * with the newline.
	 */
	public static String getEnderecoCompleto(Cartao cartao){
		if(cartao == null) return "";
		return Util.implodeJava("\n", new String[]{
						Util.implodeJava(" - " , new String[]{
								Util.implodeJava(" - " , new String[]{
												Util.implodeJava(", " , new String[]{
														cartao.getEndEndereco(),
														cartao.getEndNumero()
												}),
												cartao.getEndComplemento()
								}),
								cartao.getEndBairro()
						}),
						Util.implodeJava(", " , new String[]{
										Util.implodeJava(" - " , new String[]{
											cartao.getEndCidade(),
											cartao.getEndUf()
										}),
										cartao.getEndCep()
						})
		});
	}

	/**
	 * Same parts as getEnderecoCompleto on one line: "street, number - complement - neighborhood,
	 * city - UF, CEP", with blank parts removed at each level of nesting.
	 */
	public static String getFormatEndereco(Cartao cartao){
		if(cartao == null) return "";
		return Util.implodeJava(", " , new String[]{
						Util.implodeJava(" - " , new String[]{
										Util.implodeJava(", " , new String[]{
												Util.implodeJava(" - " , new String[]{
														Util.implodeJava(" - " , new String[]{
																Util.implodeJava(", " , new String[]{
																		cartao.getEndEndereco(),
																		cartao.getEndNumero()
																}),
																cartao.getEndComplemento()
														}),
														cartao.getEndBairro()
												}),
												cartao.getEndCidade()
										}),
										cartao.getEndUf(),
						}),
						cartao.getEndCep()
		});
	}

	public static long diferenciaSegundos(Date inicio, Date fim) {
		// Integer division truncates toward zero: 2500 ms gives 2, and -2500 ms gives -2 when fim
		// is before inicio.
		long diferenca = (fim.getTime() - inicio.getTime()) / 1000;
		return diferenca;
	}

	public static String getPacote(Context context){
		return context.getApplicationContext().getPackageName();
	}

	/**
	 * Returns the installed versionName, or "" if the package lookup throws.
	 */
	public static String getCodeName(Context context) {
		String codigoNome = "";
		try {
			codigoNome = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return codigoNome;
	}

	/**
	 * Sets the ListView's height to fit all its rows so it does not scroll by itself, e.g. inside
	 * a ScrollView. Each row is built and measured with no size limit, and 10 px is added per row;
	 * for example 3 rows of 40 px with a 2 px divider give 3*50 + 2*2 = 154.
	 */
	public static void justifyListViewHeightBasedOnChildren (ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + 10 ;
		}
		ViewGroup.LayoutParams par = listView.getLayoutParams();
		par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(par);
		listView.requestLayout();
	}

	/**
	 * Adds a clear icon next to the field inside its parent, which must be a LinearLayout, or the
	 * cast throws and the whole setup is silently skipped. The icon shows only while the field has
	 * focus and holds text. At that point the right padding becomes the negative icon margin;
	 * otherwise it mirrors the left padding.
	 */
	public static void addClearCampo(Context context , final TextInputLayout editText , TextInputLayout linearLayout){

		try {
			final int margin_left = (int) context.getResources().getDimension(R.dimen.margin_left_auto_clear);
			final ImageView imageView = new ImageView(context);

			LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(
			 					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(margin_left, 0, 0, 0);
			layoutParams.gravity = Gravity.CENTER;
			imageView.setLayoutParams(layoutParams);

			imageView.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.ic_close_grey600_24dp);
			imageView.setClickable(true);


			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text fires afterTextChanged, which then hides the icon again.
					editText.getEditText().setText("");
				}
			});

			LinearLayout linearParent = (LinearLayout) editText.getParent();
			linearParent.addView(imageView);
			linearParent.setOrientation(LinearLayout.HORIZONTAL);

			// The original paddings are captured once, so each later toggle returns to the same
			// values.
			final int paddint_buton = editText.getEditText().getPaddingBottom();
			final int paddint_top = editText.getEditText().getPaddingTop();
			final int paddint_left = editText.getEditText().getPaddingLeft();
			final int paddint_right = margin_left * -1;


			editText.getEditText().addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if(!editText.getEditText().getText().toString().equals("") && editText.getEditText().hasFocus()){
						imageView.setVisibility(View.VISIBLE);
						editText.getEditText().setPadding(paddint_left, paddint_top, paddint_right, paddint_buton);
					}else{
						imageView.setVisibility(View.GONE);
						editText.getEditText().setPadding(paddint_left, paddint_top, paddint_left, paddint_buton);
					}
				}
			});

			editText.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if(hasFocus){
						if(!editText.getEditText().getText().toString().equals("")){
							imageView.setVisibility(View.VISIBLE);
							editText.getEditText().setPadding(paddint_left, paddint_top, paddint_right , paddint_buton);
						}else{
							imageView.setVisibility(View.GONE);
							editText.getEditText().setPadding(paddint_left, paddint_top, paddint_left, paddint_buton);
						}
					}else{
						imageView.setVisibility(View.GONE);
						editText.getEditText().setPadding(paddint_left, paddint_top, paddint_left, paddint_buton);
					}
				}
			});
		}catch (Exception e){
		}


	}

	/**
	 * Looks a drawable up by its resource name in the app package; an unknown name yields 0.
	 */
	public static int getIconByName(String iconName , Context context){
		return  context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
	}

	/**
	 * Fades alpha from 1 to 0 over 400 ms, then sets GONE so the view also stops taking up layout
	 * space; alpha stays at 0 afterward.
	 */
	public static void fadeOutAnimation(final View viewToFadeOut) {
		int duration = 400;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(viewToFadeOut, "alpha", 1f, 0f);
			animator.setDuration(duration);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					viewToFadeOut.setVisibility(View.GONE);
				}
			});
			animator.start();
		} else {
			viewToFadeOut.setVisibility(View.GONE);
		}
	}

	/**
	 * Alpha is reset to 0 as the animation starts so a view left at any alpha, or hidden by
	 * fadeOutAnimation, fades in from fully transparent over one second.
	 */
	public static void fadeInAnimation(final View viewToFadeIn) {
		int duration = 1000;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(viewToFadeIn, "alpha", 0f, 1f);
			animator.setDuration(duration);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					viewToFadeIn.setVisibility(View.VISIBLE);
					viewToFadeIn.setAlpha(0f);
				}
			});
			animator.start();
		} else {
			viewToFadeIn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests focus on long press and returns false, so the normal long-click handling, such as
	 * text selection, still runs.
	 */
	public static void corrigBugSamsungLongClick(final EditText editText){
		editText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				editText.requestFocus();
				return false;
			}
		});
	}

	/**
	 * Starts ServidorFuncService with the send-email command and the subject and message as
	 * extras, but only when a network is active. When offline nothing is sent, and a failure to
	 * start is only logged.
	 */
	public static void enviarEmailServidor(Context context , String assunto , String msg){
		 try{
		 		if(Util.isOnline(context)){
					 Intent intent1 = new Intent(context, ServidorFuncService.class);

					 intent1.putExtra(ServidorFuncService.TAG_NAME , ServidorFuncService.EXEC_funcEnviarEmail);
					 intent1.putExtra("assunto" , assunto);
					 intent1.putExtra("mensagem" , msg);

					 context.startService(intent1);
		 		}
			}catch (Exception e){
				Log.i("rrr1" , "erro ao enviarEmailServidor: " + e.getMessage());
		 }
	}

	/**
	 * Same truncating seconds difference as diferenciaSegundos.
	 */
	public static long diffSegundos(Date inicio, Date fim) {
		long diferenca = (fim.getTime() - inicio.getTime()) / 1000;
		return diferenca;
	}

	/**
	 * Creates the card folder, including any missing parents, under the app's external files
	 * directory and returns its path.
	 */
	public static String getDir(Context context){
		String caminhoImgExport = context.getExternalFilesDir(null).getAbsolutePath() + "/" + Config.DIR_CARTAO;
		File diretorio = new File(caminhoImgExport);
		if (!diretorio.exists()) {
			diretorio.mkdirs();
		}
		return caminhoImgExport;
	}
}
