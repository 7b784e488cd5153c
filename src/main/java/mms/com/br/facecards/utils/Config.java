/*
 * Static names for the card folder, its preview subfolder and the default PDF file.
 */
package mms.com.br.facecards.utils;

public class Config {

    public static String DIR_CARTAO="facecard";
    public static String DIR_CARTAO_IMG_PREVIEW="preview";
    public static String NOME_PADRAO_CARTAO="facecard.pdf";


    public Config() {
    }
}
