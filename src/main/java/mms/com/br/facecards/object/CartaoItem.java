/*
 * Represents one link or action attached to a card, tied to it by idCartao. getLinkFull turns a
 * stored handle into a full profile URL according to idAction. getActionToPDF builds the URI for
 * the card's PDF according to tipoIntent, reading the owning card through CartaoDAO when an
 * address is needed.
 */
package mms.com.br.facecards.object;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import mms.com.br.facecards.R;
import mms.com.br.facecards.contract.CartaoItemContract;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.utils.Util;

public class CartaoItem implements Serializable{

    private int id;
    /**
     * Id of the owning Cartao; getCartao looks the card up by it, and Cartao.clonar rewrites it
     * when copying items.
     */
    private int idCartao;
    /**
     * Chooses the URL prefix in getLinkFull; tipoIntent, a separate value, chooses the URI form in
     * getActionToPDF.
     */
    private int idAction;
    private String nome;
    private String link;
    private String flShowPdf;
    private String icon;
    private int totalClick;
    private int sequencia;
    private int tipoIntent;

    public CartaoItem() {}

    public CartaoItem(int id, int idCartao, int idAction, String nome, String link, String flShowPdf, String icon, int totalClick, int sequencia, int tipoIntent) {
        this.id = id;
        this.idCartao = idCartao;
        this.idAction = idAction;
        this.nome = nome;
        this.link = link;
        this.flShowPdf = flShowPdf;
        this.icon = icon;
        this.totalClick = totalClick;
        this.sequencia = sequencia;
        this.tipoIntent = tipoIntent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdCartao() {
        return idCartao;
    }

    public void setIdCartao(int idCartao) {
        this.idCartao = idCartao;
    }

    public int getIdAction() {
        return idAction;
    }

    public void setIdAction(int idAction) {
        this.idAction = idAction;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getLink() {
        return link;
    }

    /**
     * For the listed social actions the stored link is a handle and gets a fixed site prefix;
     * every other action returns link untouched. When Util.nullStr(link) equals "", link itself is
     * returned without a prefix.
     */
    public String getLinkFull() {

        switch (getIdAction()) {
            default:
                return link;
            case CartaoItemContract.ID_ACTION.FACEBOOK:
                return Util.nullStr(link).equals("")?link:"https://facebook.com/"+link;
            case CartaoItemContract.ID_ACTION.INSTAGRAN:
                return Util.nullStr(link).equals("")?link:"https://instagram.com/"+link;
            case CartaoItemContract.ID_ACTION.LINKEDIN:
                return Util.nullStr(link).equals("")?link:"https://linkedin.com/in/"+link;
            case CartaoItemContract.ID_ACTION.FLICKR:
                return Util.nullStr(link).equals("")?link:"https://www.flickr.com/people/"+link;
            case CartaoItemContract.ID_ACTION.PINTEREST:
                return Util.nullStr(link).equals("")?link:"https://pinterest.com/"+link;
            case CartaoItemContract.ID_ACTION.GITHUB:
                return Util.nullStr(link).equals("")?link:"https://github.com/"+link;
            case CartaoItemContract.ID_ACTION.TIKTOK:
                return Util.nullStr(link).equals("")?link:"http://tiktok.com/@"+link;
            case CartaoItemContract.ID_ACTION.TWITTER:
                return Util.nullStr(link).equals("")?link:"https://twitter.com/"+link;
        }
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFlShowPdf() {
        return flShowPdf;
    }

    public void setFlShowPdf(String flShowPdf) {
        this.flShowPdf = flShowPdf;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTotalClick() {
        return totalClick;
    }

    public void setTotalClick(int totalClick) {
        this.totalClick = totalClick;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public int getTipoIntent() {
        return tipoIntent;
    }

    public void setTipoIntent(int tipoIntent) {
        this.tipoIntent = tipoIntent;
    }

    /**
     * Looks up the owning card through CartaoDAO by idCartao on each call.
     */
    public Cartao getCartao(Context context) {
        CartaoDAO cartaoDAO = CartaoDAO.getInstance(context);
        return cartaoDAO.objetct(getIdCartao());
    }

    /**
     * Builds the URI used for this item in the generated PDF. Types CALL, MAPS, WHATSAPP and EMAIL
     * build their own URI. Any other type uses getLinkFull.
     */
    public String getActionToPDF(Context context) {
        String actionUrl = getLinkFull();
        switch (getTipoIntent()) {
            default:
                return actionUrl;
            case CartaoItemContract.ID_TIPO_INTENT.CALL:
                // Removes every character except digits, '+' and '|', since '|' sits inside the
                // class too: "+1 (555) 010-2030" gives "tel:+15550102030".
                actionUrl = "tel:" + getLink().replaceAll("[^0-9|\\+]","");
                return actionUrl;
            case CartaoItemContract.ID_TIPO_INTENT.MAPS:
                // The address comes from the owning card, so this case needs a valid idCartao and
                // reads the card through getCartao.
                actionUrl = Util.getEnderecoCompletoToUrl(getCartao(context));
                return actionUrl;
            case CartaoItemContract.ID_TIPO_INTENT.WHATSAPP:
                boolean isBrasil = false;
                try {
                    // parseBoolean yields true only for "true" in any letter case; if the string
                    // lookup throws, isBrasil stays false.
                    isBrasil = Boolean.parseBoolean(context.getString(R.string.is_brasil));
                    Log.i("facelog123","isBrasil: "+isBrasil+ " - "+context.getString(R.string.is_brasil));
                }catch (Exception e) {
                    Log.i("facelog123","else isBrasil: "+isBrasil);
                }

                // Example: with is_brasil "true" and link "(11) 5555-0100", the phone parameter
                // becomes 551155550100; with any other value it is 1155550100.
                String ddi = isBrasil?"55":"";
                Log.i("facelog123","DDI: "+ddi);
                // The text parameter is left empty; the digits are cleaned with the same pattern
                // as in the CALL case.
                actionUrl = "https://api.whatsapp.com/send?phone=" + ddi + getLink().replaceAll("[^0-9|\\+]","") + "&text=";

                return actionUrl;
            case CartaoItemContract.ID_TIPO_INTENT.EMAIL:
                // The link goes in as stored, with no trimming or encoding.
                actionUrl = "mailto:" + getLink();
                return actionUrl;
        }
    }

    @Override
    public String toString() {
        return "CartaoItem{" +
                "id=" + id +
                ", idCartao=" + idCartao +
                ", idAction=" + idAction +
                ", nome='" + nome + '\'' +
                ", link='" + link + '\'' +
                ", flShowPdf='" + flShowPdf + '\'' +
                ", icon=" + icon +
                ", totalClick=" + totalClick +
                ", sequencia=" + sequencia +
                ", tipoIntent=" + tipoIntent +
                '}';
    }
}
