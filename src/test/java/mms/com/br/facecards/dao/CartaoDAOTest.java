/*
 * Exercises CartaoDAO search, counts and demo deletion, and CartaoItemDAO.listAtivo, on cards
 * saved through the DAO singletons. Cards with tipoCartaoDemo "S" are demos. They count toward
 * getTotal but are left out of list and of filtered lists.
 */
package mms.com.br.facecards.dao;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;

@RunWith(RobolectricTestRunner.class)
public class CartaoDAOTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CartaoDAO dao;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        dao = CartaoDAO.getInstance(app);
    }

    private Cartao cartao(String nome, String profissao, String demo) {
        Cartao cartao = new Cartao();
        cartao.setNome(nome);
        cartao.setProfissao(profissao);
        cartao.setTipoCartaoDemo(demo);
        // Returns the saved card, whose id is later used to attach items.
        dao.save(cartao);
        return cartao;
    }

    private List<String> nomes(List<Cartao> cartoes) {
        List<String> nomes = new ArrayList<>();
        for (Cartao cartao : cartoes) {
            nomes.add(cartao.getNome());
        }
        return nomes;
    }

    @Test
    public void searchMatchesNameOrProfessionOfUserCardsAndTheCountsSplitDemos() {
        cartao("Ana Souza", "Química", "N");
        cartao("Bruno Lima", "Analista", "N");
        cartao("Carla Dias", "Dentista", "N");
        cartao("Ana Demo", "Modelo", "S");
        cartao("Outro Demo", "Modelo", "S");

        // Matching is by name or profession and ignores case. "ana" hits Ana Souza by name and
        // Bruno Lima through Analista, but not the demo Ana Demo.
        assertEquals(List.of("Ana Souza", "Bruno Lima"), nomes(dao.list("ana")));
        assertEquals(List.of("Carla Dias"), nomes(dao.list("DENT")));
        // An empty filter returns all three user cards.
        assertEquals(3, dao.list("").size());
        assertEquals(List.of("Ana Souza", "Bruno Lima", "Carla Dias"), nomes(dao.list()));
        // The totals are 5 cards in all, 3 user cards and 2 demos.
        assertEquals(5, dao.getTotal());
        assertEquals(3, dao.getTotalSemDemo());
        assertEquals(2, dao.getTotalDemo());

        // deleteAllDemo removes both demos and leaves the user cards.
        dao.deleteAllDemo();
        assertEquals(0, dao.getTotalDemo());
        assertEquals(3, dao.getTotal());
    }

    private void item(CartaoItemDAO itens, int idCartao, int sequencia, String link, String showPdf) {
        itens.save(new CartaoItem(0, idCartao, sequencia, "item" + sequencia, link, showPdf, "ic_web_black_48dp", 0, sequencia, 5));
    }

    @Test
    public void listAtivoKeepsOnlyTheCardsItemsWithALinkShownInThePdfInSequence() {
        Cartao cartao = cartao("Ana Souza", "", "N");
        CartaoItemDAO itens = CartaoItemDAO.getInstance(app);
        // Of six items, only sequence 1 ("a") and 4 ("d") qualify. Item 2 has an empty link, 3 is
        // not shown in the PDF, 5 has a null link and 6 belongs to another card. Item 4 is saved
        // before 1, so the order comes from the sequence.
        item(itens, cartao.getId(), 4, "d", "true");
        item(itens, cartao.getId(), 1, "a", "true");
        item(itens, cartao.getId(), 2, "", "true");
        item(itens, cartao.getId(), 3, "c", "false");
        item(itens, cartao.getId(), 5, null, "true");
        item(itens, cartao.getId() + 1, 6, "f", "true");

        List<String> links = new ArrayList<>();
        for (CartaoItem item : itens.listAtivo(cartao)) {
            links.add(item.getLink());
        }
        assertEquals(List.of("a", "d"), links);
        // A null card gives an empty list.
        assertTrue(itens.listAtivo(null).isEmpty());
    }
}
