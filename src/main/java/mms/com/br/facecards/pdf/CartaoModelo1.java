/*
 * Builds a PDF business card from a Cartao with iText, writes it to the app's directory and
 * records the file path on the card. criarCartao drives the layout in order: optional background
 * photo, cover strip, logo, name, profession and about text, an optional promotional footer, then
 * rows of clickable icons grouped by agruparActionPorColuna. The helper methods build fonts, the
 * logo table and icon cells, all colored with the card's letter/icon color parsed in the
 * constructor. Failures leave their message in mensagem_error. The document is closed in every
 * case, while the preview image and the generation counter follow only a successful build.
 */
package mms.com.br.facecards.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.billing.AssinaturaPreference;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;
import mms.com.br.facecards.preferencia.PreferenceApp;
import mms.com.br.facecards.utils.CircleTransform;
import mms.com.br.facecards.utils.Config;
import mms.com.br.facecards.utils.Util;

public class CartaoModelo1 {
    private Cartao cartao;
    private Context context;
    private Font fontBold;
    private Font fontNormal;
    private Font fontNormalInfo;
    /**
     * When true, a successful build also renders a preview image and saves the card through
     * CartaoDAO.
     */
    boolean isCriarPreviewImage =false;

    private int fontSize = 10;
    private String fontType = new File("assets/Calibri.ttf").getAbsoluteFile().toString();


    PreferenceApp preferenceApp;
    /**
     * Replaced in the constructor by the card's letter/icon color; every font built here uses it.
     */
    private int fontColor = Color.parseColor("#ffffff");
    AssinaturaPreference assinaturaPreference;

    /**
     * Set by criarCartao once a background photo has been drawn; getLogo reads it to pick the logo
     * border color, so it must be set before the logo is built.
     */
    boolean imagem_de_fundo = false;
    /**
     * Stays null on success; otherwise holds the message of the exception that stopped the build.
     */
    public String mensagem_error = null;

    public CartaoModelo1(Cartao cartao, Context context,boolean _isCriarPreviewImage){
        this.cartao = cartao;
        this.context = context;
        isCriarPreviewImage = _isCriarPreviewImage;
        this.preferenceApp = new PreferenceApp(this.context);

        // Color.parseColor throws on an unparsable value, so a bad color fails construction before
        // any file is created.
        this.fontColor =  Color.parseColor(cartao.getCorLetraIcon());
        this.fontNormal = FontFactory.getFont(fontType, this.fontSize, Font.NORMAL, new BaseColor(fontColor));
        // Info text uses a size 4 points smaller than the normal text, so 6 with the default of
        // 10.
        this.fontNormalInfo = FontFactory.getFont(fontType, this.fontSize - 4, Font.NORMAL, new BaseColor(fontColor));

        assinaturaPreference = new AssinaturaPreference(context);



    }
    public void criarCartao(){

        final RectangleReadOnly tamanho_folha = getTamanhoFolha();// tamanho da folha do cartão


        Rectangle pageSize = new Rectangle(tamanho_folha);
        Log.i("cormms", "fundo: " + cartao.getCorBackground());

        // Only the "cor_background" mode paints a solid page color; "foto_background" draws an
        // image later instead.
        if(cartao.getBackgroundCorOrFoto().equals("cor_background")) {
            pageSize.setBackgroundColor(new BaseColor(Color.parseColor(cartao.getCorBackground())));
        }

        // Margins are 0 on the left, right and bottom and 48 on top, so flowing content starts
        // below the top margin while absolutely positioned images can still cover the whole page.
        Document document = new Document(pageSize, 0, 0 , 48,0);
        PdfWriter pdf_writer = null ;


        File file = null;

        try {
            String nomeFile = Config.NOME_PADRAO_CARTAO;
            String lab_path = Util.getDir(this.context);

            // With a name, the file is named from the PDF prefix, the card name and a time stamp,
            // then cleaned by Util.trataNomeFilePDF; otherwise the default name from Config is
            // used.
            if( !Util.nullStr(cartao.getNome()).equals("") ) {
                nomeFile = Util.trataNomeFilePDF(Util.implodeJava("_", new String[]{preferenceApp.getPrefixo_pdf(), cartao.getNome()}) + "_" + Util.getDataForNomeFilePdfMili()) + ".pdf";
            }
            File dir = new File(lab_path);
            if (!dir.exists()) dir.mkdirs();
            file = new File(dir, nomeFile);

            // Creating the writer creates the file, and from then on the finally block reports its
            // path even if a later step fails.
            pdf_writer = PdfWriter.getInstance(document, new FileOutputStream(file));

            document.open();

            if( cartao.getBackgroundCorOrFoto().equals("foto_background") ) {

                try {
                    // The under-content layer is drawn beneath all flowing content, so the photo
                    // acts as a background.
                    PdfContentByte cb = pdf_writer.getDirectContentUnder();

                    Bitmap bitmap = BitmapFactory.decodeFile(cartao.getFotoBackground());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Image img = Image.getInstance(stream.toByteArray());
                    // Stretched to the full 210 x 360 page from the origin, ignoring the photo's
                    // aspect ratio.
                    img.scaleAbsolute(getTamanhoFolha().getWidth(), getTamanhoFolha().getHeight());
                    img.setAbsolutePosition(0, 0);


                    // An opacity of 255 means fully opaque and the image is added directly;
                    // otherwise, for example 128 gives a fill opacity of 128/255 ≈ 0.50.
                    boolean com_transparencia = !(cartao.getFotoBackgroundOpacity() == 255);
                    if (!com_transparencia) {

                        cb.addImage(img);
                    } else {
                        float opacity = cartao.getFotoBackgroundOpacity()/ 255f;

                        // Saving and restoring the graphics state confines the reduced opacity to
                        // this image, so later drawing stays opaque.
                        cb.saveState();
                        PdfGState state = new PdfGState();
                        state.setFillOpacity(opacity);
                        cb.setGState(state);

                        // draw the watermark
                        cb.addImage(img);

                        // go back to the previous state

                        cb.restoreState();

                    }
                    imagem_de_fundo = true;
                    Log.i("marone123", "success ");
                } catch (Exception e) {
                    Log.i("marone123", "Fudeu? " + e.getMessage());
                }
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(cartao.getCapa());

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image img = Image.getInstance(stream.toByteArray());
                // The cover is stretched to page width and 96 points high and placed at y = 360 −
                // 96 = 264, so it fills the top strip of the page.
                img.scaleAbsolute(getTamanhoFolha().getWidth(), 96);
                img.setAbsolutePosition(0, getTamanhoFolha().getHeight() - 96);
                document.add(img);
            }catch (Exception e ){
                Log.i("marone123", "capa pdf: " + e.getMessage());
            }

            // getLogo returns null on any failure; a spacer paragraph with 30 points above and
            // below then keeps the text at a similar height.
            PdfPTable table_logo = getLogo(cartao.getLogo());

            if(table_logo!=null)
                document.add(table_logo);
            else{
                Paragraph pb = new Paragraph();
                pb.setSpacingAfter(30);
                pb.setSpacingBefore(30);
                document.add(pb);}


            String nome = cartao.getNome();
            String prof = cartao.getProfissao();
            String sobre = cartao.getSobre();

            Paragraph pTextoplus = new Paragraph();
            pTextoplus.setSpacingBefore(0);
            pTextoplus.setSpacingAfter(0);
            pTextoplus.setAlignment(Element.ALIGN_CENTER);
            pTextoplus.setFont(this.fontNormal);
            pTextoplus.add(getLink(nome, "", getFont(12, Font.BOLD)));
            pTextoplus.add("\n");
            pTextoplus.add(getLink(prof, "", null));
            document.add(pTextoplus);

            Paragraph pTextoplus2 = new Paragraph();
            // The negative spacing pulls the about text up against the profession line.
            pTextoplus2.setSpacingBefore(-7);
            pTextoplus2.setSpacingAfter(0);
            pTextoplus2.setAlignment(Element.ALIGN_CENTER);
            pTextoplus2.setFont(this.fontNormal);

            pTextoplus2.setIndentationLeft(16);
            pTextoplus2.setIndentationRight(16);
            pTextoplus2.setLeading(10);

            // The about paragraph is added only when the text is non-empty.
            if(!sobre.equals("")) {
                pTextoplus2.add("\n");
                pTextoplus2.add(getLink(sobre, "", getFont(7, Font.ITALIC)));
                document.add(pTextoplus2);
            }

            // Non-subscribers get a footer with the app icon and a "made with" text, both linking
            // to the app's store page.
            if(!assinaturaPreference.isAssinatura()) {


                PdfPTable table2 = new PdfPTable(1);
                table2.setHorizontalAlignment(Element.ALIGN_LEFT);
                table2.setWidthPercentage(8);
                table2.setSpacingBefore(15);

                PdfPCell cell2 = getIconAction("ic_launcher", "", "https://play.google.com/store/apps/details?id=" + Util.getPacote(this.context));
                table2.addCell(cell2);
                // writeSelectedRows needs an absolute width, so one is derived from the
                // percentage: (210 − 0) × 8 / 100 = 16.8 points for this table and 73.5 points at
                // 35% for the next.
                if (table2.getTotalWidth() == 0) {
                    table2.setTotalWidth((document.right() - document.left()) * table2.getWidthPercentage() / 100);
                }
                // writeSelectedRows places the table at fixed coordinates outside the flowing
                // layout, with its top edge at the table height plus 5 points above the bottom, so
                // it sits just above the page's lower edge.
                table2.writeSelectedRows(0, -1, document.left() + 6, document.bottom() + table2.getTotalHeight() + 5, pdf_writer.getDirectContent());


                PdfPTable table4 = new PdfPTable(1);
                table4.setHorizontalAlignment(Element.ALIGN_LEFT);
                table4.setWidthPercentage(35);
                table4.setSpacingBefore(15);

                PdfPCell cell4 = getIconAction("0", context.getString(R.string.pdf_gerador_por) + "\n " + context.getString(R.string.pdf_clique_faca_seu), "https://play.google.com/store/apps/details?id=" + Util.getPacote(this.context));
                table4.addCell(cell4);
                if (table4.getTotalWidth() == 0) {
                    table4.setTotalWidth((document.right() - document.left()) * table4.getWidthPercentage() / 100);
                }
                table4.writeSelectedRows(0, -1, document.left() + 22, document.bottom() + table4.getTotalHeight() + 7, pdf_writer.getDirectContent());
            }

            List<CartaoItem> list = CartaoItemDAO.getInstance(context).listAtivo(cartao);
            // The column count decides the row size for agruparActionPorColuna and the width of
            // each icon row below.
            int totalcoluna = Util.getTotalColuna(list);

            List<Grupa> agruparActionPorColuna = agruparActionPorColuna(totalcoluna, list);

            if(list.size() > 0 ){
                Paragraph pTexto_info = new Paragraph();
                pTexto_info.setFont( fontNormalInfo );
                pTexto_info.setSpacingBefore(12);
                pTexto_info.setAlignment(Element.ALIGN_CENTER);
                pTexto_info.add(context.getString(R.string.pdf_clique_nos_botoes));
                document.add(pTexto_info);
            }

            for (Grupa grupa :agruparActionPorColuna){

                // The width grows in proportion to the items in the row, so a short last row keeps
                // the cell width of full rows: with 3 columns a single item gets 70 × 1 / 3 ≈
                // 23.3% and a full row 70%; with 2 columns a single item gets 85 × 1 / 2 = 42.5%.
                float larguraTotal =(totalcoluna == 3)?70:85;
                larguraTotal = larguraTotal * grupa.list2.size() / totalcoluna;

                int totalColunaWithItens =grupa.list2.size();//get Total Colunas if is 1 - 2 - 3

                PdfPTable table = new PdfPTable(totalColunaWithItens);

                table.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.setSpacingBefore(12);
                table.setWidthPercentage(larguraTotal);
                for (CartaoItem item : grupa.list2) {
                    // Each cell gets the item's recolored icon, its name and a link to the item's
                    // action.
                    PdfPCell cell = getIconAction(item.getIcon(), item.getNome(), item.getActionToPDF(context));
                    table.addCell(cell);
                }
                document.add(table);
            }

        } catch (Exception e) {
            // Any failure stops the rest of the layout; what was already added is still written
            // when the document closes.
            Log.i("okok", "vish: " + e.getMessage());
            mensagem_error = e.getMessage();
        } finally {
            // Closing in finally writes out whatever was added and releases the file even after an
            // exception.
            document.close();

            // we print the location of the PDF in LogCat
            if(file != null) {
                Log.i("okok", "pdf: " + file.getAbsolutePath());
                cartao.setPathPdf(file.getAbsolutePath());

                // The preview image is rendered from the PDF that was just closed, so this has to
                // happen after document.close(). A failed build keeps its path for the caller, but
                // gets no preview and is not counted.
                if(isCriarPreviewImage && mensagem_error == null) {
                    String path = Util.renderFilePdfTimg(context, cartao.getPathPdf(), cartao.getNome());
                    cartao.setPathImg(path);

                    CartaoDAO.getInstance(context).updade(cartao);
                }
                // Only builds that finished without error are counted.
                if (mensagem_error == null) {
                    PreferenceApp preferenceApp = new PreferenceApp(this.context);
                    preferenceApp.setCountGerouPDF(preferenceApp.getCountGerouPDF() + 1);
                    preferenceApp.save();
                }
            }
        }
    }


    /**
     * An empty paragraph whose only effect is v points of vertical space after it.
     */
    public Paragraph setbr(float v){
        Paragraph pb = new Paragraph();
        pb.setSpacingAfter(v);
        return pb;
    }

    public RectangleReadOnly getTamanhoFolha(){
        // The page size in points, 210 wide by 360 high, which the background and cover sizing
        // also rely on.
        return new RectangleReadOnly (210,360);
    }

    public Font getFont(int tamanho, int font) {
        return FontFactory.getFont(fontType, tamanho, font, new BaseColor(fontColor));
    }

    /**
     * The chunk gets an anchor and an underline (0.1 thick, 2 below the baseline) only when the
     * link is non-empty; a null font keeps the paragraph's font.
     */
    public Chunk getLink(String texto, String link, Font font){
        Chunk chunk = new Chunk(texto);
        if( !Util.nullStr(link).equals("")) {
            chunk.setAnchor(link);
            chunk.setUnderline(0.1f, -2f);
        }
        if( font!= null) {
            chunk.setFont(font);
        }
        return chunk;
    }

    /**
     * Centers the logo by putting it in the middle cell of a full-width three-column table with
     * two empty borderless cells beside it; any failure, such as a missing file, yields null
     * instead of an exception.
     */
    public PdfPTable getLogo(String imgPath ) throws IOException, BadElementException {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            boolean arredondar = cartao.getLogoIsCirculo().equals("true");

            if (arredondar) {
                // The border matches the letter/icon color over a background photo and the
                // background color otherwise, so with a solid background the ring blends into the
                // page.
                bitmap = new CircleTransform().addBorder(bitmap, (imagem_de_fundo) ? cartao.getCorLetraIcon() : cartao.getCorBackground(), 7);
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());

            PdfPCell cell0 = new PdfPCell();
            cell0.setBorder(Rectangle.NO_BORDER);

            PdfPCell cell = new PdfPCell();
            if (arredondar) {
                cell.setBorder(Rectangle.NO_BORDER);
            } else {
                // A square logo gets a 3.9-point border in the same color choice as the round one.
                if (imagem_de_fundo) {
                    cell.setBorderColor(new BaseColor(Color.parseColor(cartao.getCorLetraIcon())));
                } else {
                    cell.setBorderColor(new BaseColor(Color.parseColor(cartao.getCorBackground())));
                }
                cell.setBorderWidth(3.9f);
            }
            cell.addElement(img);

            PdfPTable table = new PdfPTable(3);
            table.setSpacingBefore(1);
            table.setWidthPercentage(100);
            table.addCell(cell0);
            table.addCell(cell);
            table.addCell(cell0);
            return table;
        }catch (Exception e){
            return null;
        }
    }
    /**
     * The icon is optional: if loading it fails, the cell still carries the label and the link,
     * and the label is added only when non-empty.
     */
    public PdfPCell getIconAction(String nomeIcon,String t, String url) throws IOException, BadElementException {
        PdfPCell cell  = new PdfPCell();

        Paragraph pb = new Paragraph();
        pb.setAlignment(Element.ALIGN_CENTER);
        try {
            Image iconAction = getIconAction(nomeIcon);
            pb.add(new Chunk(iconAction,0,0));
            cell.addElement(pb);
        }catch (Exception e){

        }
        Font font = FontFactory.getFont(fontType, 6, Font.NORMAL, new BaseColor(fontColor));

        if( t != null && !Util.nullStr(t).equals("")) {
            Paragraph pb2 = new Paragraph();
            pb2.setAlignment(Element.ALIGN_CENTER);
            pb2.setSpacingBefore(0);
            pb2.add(new Chunk(t, font));
            pb2.setLeading(6);
            cell.addElement(pb2);
        }
        // The link is attached through a cell event, so the clickable area is the cell's final
        // position on the page.
        cell.setCellEvent(new LinkInCell(url));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingRight(0);
        cell.setPaddingLeft(0);
        cell.setPaddingTop(2);
        cell.setPaddingBottom(2);

        return cell;
    }
    /**
     * Loads the named drawable resource, recolors it with the card's icon color and converts it to
     * PNG bytes that iText can embed.
     */
    public Image getIconAction( String nomeIcon) throws IOException, BadElementException {

        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), Util.getIconByName(nomeIcon, this.context));
        bitmap = replaceColor(bitmap, Color.BLACK, Color.parseColor(cartao.getCorLetraIcon()) );

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Image.getInstance(stream.toByteArray());
    }
    /**
     * Keeps the size and config of the source and returns a new bitmap; null input gives null.
     */
    public Bitmap replaceColor(Bitmap src, int fromColor, int targetColor) {
        if (src == null) {
            return null;
        }
        // Source image size
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        // get pixels
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int x = 0; x < pixels.length; ++x) {
            // Every non-zero pixel becomes targetColor and only pixels equal to 0 keep their
            // value, so transparent areas stay transparent.
            if(pixels[x]!=0){
                pixels[x] = targetColor;
            }
        }

        // create result bitmap output
        Bitmap bitmap = Bitmap.createBitmap(width, height, src.getConfig());
        // set pixels
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
    /**
     * Runs when iText lays out the cell and adds a link annotation over the cell's rectangle,
     * which inverts the area when clicked.
     */
    class LinkInCell implements PdfPCellEvent {
        protected String url;

        public LinkInCell(String url) {
            this.url = url;
        }

        @Override
        public void cellLayout(PdfPCell cell, Rectangle position,
                               PdfContentByte[] canvases) {
            PdfWriter writer = canvases[0].getPdfWriter();
            PdfAction action = new PdfAction(url);
            writer.addAnnotation(PdfAnnotation.createLink(writer, position,
                    PdfAnnotation.HIGHLIGHT_INVERT, action));
        }
    }


    /**
     * Splits the items into rows of i in list order, closing a row each time the 1-based index is
     * a multiple of i, with the partial remainder as the last row. For example, i = 3 and 7 items
     * give rows of 3, 3 and 1, and an empty list gives no rows.
     */
    public List<Grupa> agruparActionPorColuna(int i, List<CartaoItem> list){
        List<Grupa> listGrupos = new ArrayList<>();
        List<CartaoItem> list2 = new ArrayList<>();
        int x = 1;
        for(; x <= list.size(); x++){
            list2.add(list.get(x-1));
            if(x >0 && x % i == 0){
                listGrupos.add(new Grupa(list2));//add grupa
                list2 = new ArrayList<>();
            }
        }

        for(x = x - 1; x < list.size(); x++) {
            list2.add(list.get(x));
        }
        if(list2.size() > 0 ){
            listGrupos.add(new Grupa(list2));//add grupa
        }
        return listGrupos;
    }
    /**
     * One row of icon items, laid out as a single table by criarCartao.
     */
    class Grupa{
        List<CartaoItem> list2 = new ArrayList<>();
        public Grupa(List<CartaoItem> list2) {
            this.list2 = list2;
        }
    }

}
