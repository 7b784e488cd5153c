/*
 * Models one business card: its name, profile text, image paths, address and colour settings,
 * stored as plain serializable fields. Contact and social links are not read from those fields.
 * Instead, each Context getter looks up the card's item for one action id through CartaoItemDAO
 * and returns its link, or "" when none exists. The colour getters fall back to fixed hex values
 * when a colour is blank. The static clonar loads a card's items, copies its logo, cover and
 * background files beside the originals through copy, saves the renamed card and then saves every
 * loaded item under the card's id.
 */
package mms.com.br.facecards.object;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.List;

import mms.com.br.facecards.contract.CartaoItemContract;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;

/**
 * Every field is a String or an int, so default Java serialization covers the whole card with no
 * extra code.
 */
public class Cartao implements Serializable{

    private int id;
    private String nome;
    private String sobre;
    private String logo;
    /**
     * Held as text rather than a boolean; the no-arg constructor sets it to "false".
     */
    private String logoIsCirculo;
    private String capa;
    private String lastName;
    private String profissao;
    /**
     * The fields telefone through linkedin are written by the full constructor and the setters and
     * printed by toString, but the matching getters take a Context and read the item store instead
     * of these fields.
     */
    private String telefone;
    private String celular;
    private String email;
    private String site;
    private String facebook;
    private String instagran;
    private String twitter;
    private String youtube;
    private String linkedin;

    private String endEndereco;
    private String endNumero;
    private String endComplemento;
    private String endBairro;
    private String endCidade;
    private String endUf;
    private String endCep;

    private String fotoBackground;
    private String tipoCartaoDemo;
    /**
     * The no-arg constructor leaves this null; getCorBackground reports both null and "" as
     * "#ffffff".
     */
    private String corBackground;
    private String pathPdf;
    private String pathImg;
    /**
     * Also left null by the no-arg constructor; getCorLetraIcon reports null and "" as "#000000".
     */
    private String corLetraIcon;
    private String backgroundCorOrFoto = "cor_background";
    /**
     * Both the initializer and the no-arg constructor set 255; the full constructor takes any int
     * as given.
     */
    private int fotoBackgroundOpacity = 255;

    /**
     * Sets every text field it touches to "", so clonar's equals("") checks on logo, capa and
     * fotoBackground find a string. It also replaces the "cor_background" initializer of
     * backgroundCorOrFoto with "". corBackground, pathPdf, pathImg and corLetraIcon are not
     * assigned and stay null.
     */
    public Cartao() {

        this.id = 0;
        this.nome = "";
        this.sobre = "";
        this.logo = "";
        this.logoIsCirculo = "false";
        this.capa = "";
        this.lastName = "";
        this.profissao = "";
        this.telefone = "";
        this.celular = "";
        this.email = "";
        this.site = "";
        this.facebook = "";
        this.instagran = "";
        this.twitter = "";
        this.youtube = "";
        this.linkedin = "";

        this.endEndereco = "";
        this.endNumero = "";
        this.endComplemento = "";
        this.endBairro = "";
        this.endCidade = "";
        this.endUf = "";
        this.endCep = "";

        this.fotoBackground = "";
        this.backgroundCorOrFoto = "";
        this.fotoBackgroundOpacity = 255;
        this.tipoCartaoDemo = "N";
    }

    /**
     * Stores each argument as given, null included. The parameter order differs from the field
     * order: corBackground comes before fotoBackground, and tipoCartaoDemo comes last after
     * fotoBackgroundOpacity, so positional callers must follow this list.
     */
    public Cartao(int id, String nome, String sobre, String logo, String logoIsCirculo, String capa, String lastName, String profissao, String telefone, String celular, String email, String site, String facebook, String instagran, String twitter, String youtube, String linkedin, String endEndereco, String endNumero, String endComplemento, String endBairro, String endCidade, String endUf, String endCep, String corBackground, String fotoBackground, String pathPdf, String pathImg, String corLetraIcon, String backgroundCorOrFoto, int fotoBackgroundOpacity, String tipoCartaoDemo) {
        this.id = id;
        this.nome = nome;
        this.sobre = sobre;
        this.logo = logo;
        this.logoIsCirculo = logoIsCirculo;
        this.capa = capa;
        this.lastName = lastName;
        this.profissao = profissao;
        this.telefone = telefone;
        this.celular = celular;
        this.email = email;
        this.site = site;
        this.facebook = facebook;
        this.instagran = instagran;
        this.twitter = twitter;
        this.youtube = youtube;
        this.linkedin = linkedin;

        this.endEndereco = endEndereco;
        this.endNumero = endNumero;
        this.endComplemento = endComplemento;
        this.endBairro = endBairro;
        this.endCidade = endCidade;
        this.endUf = endUf;
        this.endCep = endCep;

        this.corBackground = corBackground;
        this.fotoBackground = fotoBackground;

        this.pathPdf = pathPdf;
        this.pathImg = pathImg;

        this.corLetraIcon = corLetraIcon;

        this.backgroundCorOrFoto = backgroundCorOrFoto;
        this.fotoBackgroundOpacity = fotoBackgroundOpacity;

        this.tipoCartaoDemo = tipoCartaoDemo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobre() {
        return sobre;
    }

    public void setSobre(String sobre) {
        this.sobre = sobre;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoIsCirculo() {
        return logoIsCirculo;
    }

    public void setLogoIsCirculo(String logoIsCirculo) {
        this.logoIsCirculo = logoIsCirculo;
    }

    public String getCapa() {
        return capa;
    }

    public void setCapa(String capa) {
        this.capa = capa;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfissao() {
        return profissao;
    }

    public void setProfissao(String profissao) {
        this.profissao = profissao;
    }

    /**
     * ID_ACTION.TELEFONE selects the card item for this card's id. When no item exists the result
     * is "", never null. The sibling getters below follow the same pattern with their own action
     * ids.
     */
    public String getTelefone(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.TELEFONE,getId());
        return (ci!=null)?ci.getLink():"";
    }

    /**
     * Only the field changes; getTelefone(Context) reads the item store, so this value shows up in
     * toString but not in that getter.
     */
    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCelular(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.CELULAR,getId());
        return (ci!=null)?ci.getLink():"";
    }

    /**
     * WhatsApp, like blogger, Flickr, Pinterest, GitHub and TikTok below, has no field or setter
     * here and exists only as an item lookup.
     */
    public String getWhatsApp(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.WHATSAPP,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.EMAIL,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSite(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.SITE,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public String getBlogger(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.BLOGGER,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getFacebook(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.FACEBOOK,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagran(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.INSTAGRAN,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setInstagran(String instagran) {
        this.instagran = instagran;
    }

    public String getTwitter(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.TWITTER,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getYoutube(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.YOUTUBE,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getLinkedin(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.LINKEDIN,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public String getFlickr(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.FLICKR,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public String getPinterest(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.PINTEREST,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public String getGithub(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.GITHUB,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public String getTiktok(Context context) {
        CartaoItem ci = CartaoItemDAO.getInstance(context).objetctByAction(CartaoItemContract.ID_ACTION.TIKTOK,getId());
        return (ci!=null)?ci.getLink():"";
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getEndEndereco() {
        return endEndereco;
    }

    public void setEndEndereco(String endEndereco) {
        this.endEndereco = endEndereco;
    }

    public String getEndNumero() {
        return endNumero;
    }

    public void setEndNumero(String endNumero) {
        this.endNumero = endNumero;
    }

    public String getEndComplemento() {
        return endComplemento;
    }

    public void setEndComplemento(String endComplemento) {
        this.endComplemento = endComplemento;
    }

    public String getEndBairro() {
        return endBairro;
    }

    public void setEndBairro(String endBairro) {
        this.endBairro = endBairro;
    }

    public String getEndCidade() {
        return endCidade;
    }

    public void setEndCidade(String endCidade) {
        this.endCidade = endCidade;
    }

    public String getEndUf() {
        return endUf;
    }

    public void setEndUf(String endUf) {
        this.endUf = endUf;
    }

    public String getEndCep() {
        return endCep;
    }

    public void setEndCep(String endCep) {
        this.endCep = endCep;
    }

    /**
     * Example: a card built by the no-arg constructor has corBackground null, so this returns
     * "#ffffff"; a stored "#ff0000" is returned unchanged.
     */
    public String getCorBackground() {
        return corBackground==null?"#ffffff":(corBackground.equals("")?"#ffffff":corBackground);
    }

    public void setCorBackground(String corBackground) {
        this.corBackground = corBackground;
    }

    public String getFotoBackground() {
        return fotoBackground;
    }

    public void setFotoBackground(String fotoBackground) {
        this.fotoBackground = fotoBackground;
    }

    public String getPathPdf() {
        return pathPdf;
    }

    public void setPathPdf(String pathPdf) {
        this.pathPdf = pathPdf;
    }

    public String getPathImg() {
        return pathImg;
    }

    public void setPathImg(String pathImg) {
        this.pathImg = pathImg;
    }

    public String getBackgroundCorOrFoto() {
        return backgroundCorOrFoto;
    }

    public void setBackgroundCorOrFoto(String backgroundCorOrFoto) {
        this.backgroundCorOrFoto = backgroundCorOrFoto;
    }

    /**
     * Same fallback as getCorBackground, but with "#000000": null or "" gives black, and any other
     * string is returned as stored.
     */
    public String getCorLetraIcon() {
        return corLetraIcon==null?"#000000":(corLetraIcon.equals("")?"#000000":corLetraIcon);
    }

    public void setCorLetraIcon(String corLetraIcon) {
        this.corLetraIcon = corLetraIcon;
    }

    public int getFotoBackgroundOpacity() {
        return fotoBackgroundOpacity;
    }

    public void setFotoBackgroundOpacity(int fotoBackgroundOpacity) {
        this.fotoBackgroundOpacity = fotoBackgroundOpacity;
    }

    public String getTipoCartaoDemo() {
        return tipoCartaoDemo;
    }

    public void setTipoCartaoDemo(String tipoCartaoDemo) {
        this.tipoCartaoDemo = tipoCartaoDemo;
    }

    /**
     * Passes this whole card to CartaoItemDAO.list; which rows match and in what order is decided
     * there.
     */
    public List<CartaoItem> getCartaoItemList(Context context) {
        CartaoItemDAO cartaoItemDAO = CartaoItemDAO.getInstance(context);
        return cartaoItemDAO.list(this);
    }

    /**
     * Turns the given object itself into the copy: it is renamed, repointed to copied image files,
     * saved and returned. No new Cartao is created, so the caller's reference now describes the
     * clone. Requires logo, capa and fotoBackground to be non-null, since each is compared with
     * equals.
     */
    public static Cartao clonar(Context context, Cartao cartao, String nome) {
        CartaoDAO cartaoDAO = CartaoDAO.getInstance(context);
        CartaoItemDAO cartaoItemDAO = CartaoItemDAO.getInstance(context);

        // Built from the int id, so the text holds only digits; for example, id 7 gives "ID_CARTAO
        // = 7". The items are loaded here, before save, while getId() still holds the source
        // card's id.
        String where = "ID_CARTAO = "+cartao.getId();
        List<CartaoItem> cartaoItemList = cartaoItemDAO.where(where);


        cartao.setNome(nome);

        String logo = null,capa = null,background = null;
        // A copy is made only when the path is non-empty and the file exists. Otherwise, or if
        // copy fails and returns null, the logo path is left as is and both cards point to the
        // same file.
        if (!cartao.getLogo().equals("")) {
            File localLogo = new File(cartao.getLogo());
            // Example: id 7 with logo /x/foto.png gives /x/copy-logo-7.png in the same folder.
            logo = localLogo.exists() ? copy(localLogo,"copy-logo-"+cartao.getId()) : null;
        }
        if (logo!=null) {
            cartao.setLogo(logo);
        }


        // Cover and background follow the same rule, with the prefixes copy-capa- and
        // copy-background-.
        if (!cartao.getCapa().equals("")) {
            File localCapa = new File(cartao.getCapa());
            capa = localCapa.exists() ? copy(localCapa,"copy-capa-"+cartao.getId()) : null;
        }
        if (capa!=null) {
            cartao.setCapa(capa);
        }

        if (!cartao.getFotoBackground().equals("")) {
            File localBackground = new File(cartao.getFotoBackground());
            background = localBackground.exists() ? copy(localBackground,"copy-background-"+cartao.getId()) : null;
        }
        if (background!=null) {
            cartao.setFotoBackground(background);
        }


        // Saved before the items, so the loop below reads the id the card holds after save.
        cartaoDAO.save(cartao);

        // Each item loaded above is given that id and saved through the DAO; whether save inserts
        // or updates is decided by CartaoItemDAO.
        for (CartaoItem cartaoItem:cartaoItemList) {
            cartaoItem.setIdCartao(cartao.getId());
            cartaoItemDAO.save(cartaoItem);
        }

        return cartao;
    }

    /**
     * Copies src into its own folder under filename plus src's extension and returns the copy's
     * absolute path. Returns null when opening, reading or writing throws IOException.
     */
    public static String copy(File src, String filename) {

        // The extension is the text after the last dot: "foto.jpeg" gives "jpeg" and "a.tar.gz"
        // gives "gz". A name with no dot splits into itself, so for "foto" the whole name becomes
        // the extension and the result is "copy-logo-7.foto".
        String[] fileNameSplit = src.getName().split("\\.");
        String extensao = fileNameSplit[fileNameSplit.length-1];

        File dst = new File(src.getParentFile(), filename + "." + extensao);
        // Both streams are closed on every path, a failed copy included.
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Hands the whole source, from position 0 to its size at that moment, to the output
            // channel in one call.
            inChannel.transferTo(0, inChannel.size(), outChannel);

            return dst.getAbsoluteFile().toString();

        } catch (IOException e) {

            // The error is only logged; execution falls through to return null, which clonar
            // treats as a signal to keep the original path.
            Log.i("facelog321", "error: " + e.getMessage());
        }

        return null;

    }

    @Override
    public String toString() {
        // Prints the raw fields. Contact fields show what the setters stored, not the item
        // lookups. corBackground and corLetraIcon can print null where the getters give a hex
        // default, and the instagran field is labelled "instagram".
        return "Cartao{" +
                "id=" + id +
                ", nome='" + nome + '\'' +
                ", sobre='" + sobre + '\'' +
                ", logo='" + logo + '\'' +
                ", logoIsCirculo='" + logoIsCirculo + '\'' +
                ", capa='" + capa + '\'' +
                ", lastName='" + lastName + '\'' +
                ", profissao='" + profissao + '\'' +
                ", telefone='" + telefone + '\'' +
                ", celular='" + celular + '\'' +
                ", email='" + email + '\'' +
                ", site='" + site + '\'' +
                ", facebook='" + facebook + '\'' +
                ", instagram='" + instagran + '\'' +
                ", twitter='" + twitter + '\'' +
                ", youtube='" + youtube + '\'' +
                ", linkedin='" + linkedin + '\'' +
                ", endEndereco='" + endEndereco + '\'' +
                ", endNumero='" + endNumero + '\'' +
                ", endComplemento='" + endComplemento + '\'' +
                ", endBairro='" + endBairro + '\'' +
                ", endCidade='" + endCidade + '\'' +
                ", endUf='" + endUf + '\'' +
                ", endCep='" + endCep + '\'' +
                ", corBackground='" + corBackground + '\'' +
                ", fotoBackground='" + fotoBackground + '\'' +
                ", pathPdf='" + pathPdf + '\'' +
                ", pathImg='" + pathImg + '\'' +
                ", corLetraIcon='" + corLetraIcon + '\'' +
                ", backgroundCorOrFoto='" + backgroundCorOrFoto + '\'' +
                ", fotoBackgroundOpacity='" + fotoBackgroundOpacity + '\'' +
                ", tipoCartaoDemo='" + tipoCartaoDemo + '\'' +
                '}';
    }
}
