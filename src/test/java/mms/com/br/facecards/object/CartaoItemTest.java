/*
 * Checks two conversions on CartaoItem. getLinkFull turns a stored handle into a profile URL
 * chosen by the item's action. getActionToPDF builds the target a PDF link should open, chosen by
 * the intent type; for the address type it reads the owning card's saved address through
 * CartaoDAO.
 */
package mms.com.br.facecards.object;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.dao.CartaoDAO;

@RunWith(RobolectricTestRunner.class)
public class CartaoItemTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Only the card id, action, link and intent type vary between cases; the other constructor
     * arguments stay fixed.
     */
    private CartaoItem item(int idCartao, int action, int tipoIntent, String link) {
        return new CartaoItem(0, idCartao, action, "", link, "true", "", 0, 0, tipoIntent);
    }

    @Test
    public void linkFullPerActionAndActionToPdfPerIntentType() {
        assertEquals("https://facebook.com/ana", item(1, 1, 5, "ana").getLinkFull());
        assertEquals("https://twitter.com/ana", item(1, 2, 5, "ana").getLinkFull());
        assertEquals("https://instagram.com/ana", item(1, 3, 5, "ana").getLinkFull());
        assertEquals("https://linkedin.com/in/ana", item(1, 4, 5, "ana").getLinkFull());
        assertEquals("https://pinterest.com/ana", item(1, 13, 5, "ana").getLinkFull());
        assertEquals("https://www.flickr.com/people/ana", item(1, 14, 5, "ana").getLinkFull());
        assertEquals("https://github.com/ana", item(1, 15, 5, "ana").getLinkFull());
        assertEquals("http://tiktok.com/@ana", item(1, 16, 5, "ana").getLinkFull());
        // Action 6 keeps the link as typed, and an empty link gives an empty result whatever the
        // action.
        assertEquals("https://ana.example", item(1, 6, 5, "https://ana.example").getLinkFull());
        assertEquals("", item(1, 1, 5, "").getLinkFull());

        Cartao cartao = new Cartao();
        cartao.setEndEndereco("Av Paulista");
        cartao.setEndNumero("1000");
        cartao.setEndBairro("Bela Vista");
        cartao.setEndCidade("São Paulo");
        cartao.setEndUf("SP");
        CartaoDAO.getInstance(app).save(cartao);
        Cartao vazio = new Cartao();
        CartaoDAO.getInstance(app).save(vazio);

        // Type 1 keeps only the digits, so "(11) 2222-3333" becomes "tel:1122223333".
        assertEquals("tel:1122223333", item(1, 10, 1, "(11) 2222-3333").getActionToPDF(app));
        // Type 3 ignores the item's link and uses the card's saved address. Street, number, city
        // and UF are joined as "Av Paulista, 1000 - São Paulo - SP" and URL-encoded, and the
        // bairro is left out.
        assertEquals("http://maps.google.com/?daddr=Av+Paulista%2C+1000+-+S%C3%A3o+Paulo+-+SP",
                item(cartao.getId(), 9, 3, "Av Paulista").getActionToPDF(app));
        // A card with no address gives "", even though the item has a link.
        assertEquals("", item(vazio.getId(), 9, 3, "x").getActionToPDF(app));
        // is_brasil is "true": the number gets Brazil's 55
        assertEquals("https://api.whatsapp.com/send?phone=5511987654321&text=", item(1, 8, 4, "11 98765-4321").getActionToPDF(app));
        // Type 6 becomes a mailto: link and type 5 matches getLinkFull.
        assertEquals("mailto:ana@exemplo.example", item(1, 12, 6, "ana@exemplo.example").getActionToPDF(app));
        assertEquals("https://github.com/ana", item(1, 15, 5, "ana").getActionToPDF(app));
    }
}
