/*
 * Checks Util's text helpers on fixed inputs. implodeJava skips null and empty parts, and
 * getFormatEndereco joins only the address fields that are set, giving an empty string for a null
 * card. trataNomeFilePDF lowercases the name and turns spaces, /, : and * into underscores, and
 * getTotalColuna gives the column count for a list of items.
 */
package mms.com.br.facecards.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void textRulesForNamesAddressesAndColumns() {
        assertEquals("a,b", Util.implodeJava(",", new String[]{"a", null, "", "b"}));
        assertEquals("", Util.implodeJava(",", new String[]{null, ""}));

        Cartao cartao = new Cartao();
        cartao.setEndCidade("São Paulo");
        cartao.setEndUf("SP");
        assertEquals("São Paulo - SP", Util.getFormatEndereco(cartao));
        cartao.setEndEndereco("Av Paulista");
        cartao.setEndNumero("1000");
        cartao.setEndComplemento("Sala 2");
        cartao.setEndBairro("Bela Vista");
        cartao.setEndCep("01310-100");
        assertEquals("Av Paulista, 1000 - Sala 2 - Bela Vista, São Paulo - SP, 01310-100", Util.getFormatEndereco(cartao));
        assertEquals("", Util.getFormatEndereco(null));

        assertEquals("facecard_ana_souza_a_b_c_d", Util.trataNomeFilePDF("facecard_Ana Souza_a/b:c*d"));
        assertEquals("", Util.trataNomeFilePDF(null));

        // 6 items give 3 columns and 7 give 4, as half the count rounded up would.
        assertEquals(3, Util.getTotalColuna(Collections.nCopies(6, new CartaoItem())));
        assertEquals(4, Util.getTotalColuna(Collections.nCopies(7, new CartaoItem())));
    }
}
