/*
 * Checks the contact screen's send button. An empty message only shows a toast, starts no service
 * and keeps the screen open. A typed message closes the screen and queues ServidorFuncService; the
 * test then runs that service itself and waits until the message shows up in
 * TestSupport.mailbox().
 */
package mms.com.br.facecards.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.services.ServidorFuncService;

@RunWith(RobolectricTestRunner.class)
public class ContatoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The message is checked through TestSupport.mailbox(), so the server is started again for
        // each test.
        TestSupport.startServer();
    }

    @Test
    public void aTypedMessageReachesTheMailServerAndAnEmptyOneIsNotSent() throws Exception {
        ContatoActivity activity = Robolectric.buildActivity(ContatoActivity.class).setup().get();
        EditText mensagem = ((TextInputLayout) activity.findViewById(R.id.textInputLayoutContatoMensagem)).getEditText();

        // The first click comes before any text is typed.
        activity.findViewById(R.id.fabEnviarContato).performClick();
        assertEquals("Escreva a sua mensagem.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(activity.isFinishing());

        // The nanoTime suffix makes the text unique to this run, so a match in the mailbox cannot
        // come from an earlier send.
        final String texto = "Gostei muito do app " + System.nanoTime();
        mensagem.setText(texto);
        activity.findViewById(R.id.fabEnviarContato).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Mensagem enviada. Obrigado pelo contato!", ShadowToast.getTextOfLatestToast());

        // Robolectric only records the service start, so the service is created and its start
        // command is run here by hand.
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ServidorFuncService.class, servico).create().startCommand(0, 1);
        TestSupport.await(() -> TestSupport.mailbox().contains(texto));
        // The mailbox must hold the subject and the message in this order, as adjacent JSON
        // fields.
        assertTrue(TestSupport.mailbox().contains("\"assunto\":\"Facecards - Entrar em contato\",\"mensagem\":\"" + texto));
    }
}
