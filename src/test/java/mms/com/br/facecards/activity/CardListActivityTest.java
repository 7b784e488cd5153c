/*
 * Tests CardListActivity over one saved card. CardListActivity.popuparCartaoItem creates the
 * card's 16 items once, and a row's switch shows only when its item has a link. Tapping a row
 * opens a dialog that saves the link, and both the order arrows and a drag reorder the items in
 * the database. Rows are reached through the RecyclerView after a forced measure and layout. Item
 * order is read back with CartaoItemDAO.list as a list of action ids.
 */
package mms.com.br.facecards.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.R;
import mms.com.br.facecards.TestSupport;
import mms.com.br.facecards.dao.CartaoDAO;
import mms.com.br.facecards.dao.CartaoItemDAO;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Cartao cartao;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        cartao = new Cartao();
        cartao.setNome("Ana");
        CartaoDAO.getInstance(context).save(cartao);
    }

    private RecyclerView open() {
        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class,
                new Intent().putExtra("cartao", cartao)).setup().get();
        // Runs the main looper so work posted during setup has finished before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerViewCardList);
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // A 720x8000 px layout gives all 16 rows a view holder; otherwise
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the window lay the list out and its animations end. */
    private static void settle() {
        // Advances the looper clock by 1 s, running the layout pass and the animation frames due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<Integer> actions() {
        List<Integer> actions = new ArrayList<>();
        // list returns the items in stored sequence order, so this is the order the screen shows,
        // as action ids.
        for (CartaoItem item : CartaoItemDAO.getInstance(context).list(cartao)) {
            actions.add(item.getIdAction());
        }
        return actions;
    }

    @Test
    public void listsTheSixteenItemsEditsALinkAndSwitchesShowInPdf() {
        // Called twice to show that a second call adds nothing: the count stays at 16.
        CardListActivity.popuparCartaoItem(context, cartao);
        CardListActivity.popuparCartaoItem(context, cartao);
        CartaoItemDAO dao = CartaoItemDAO.getInstance(context);
        List<CartaoItem> itens = dao.list(cartao);
        assertEquals(16, itens.size());
        // New items are numbered 1 to 16 in sequence, with empty links and the show-in-PDF flag
        // stored as the text true.
        for (int i = 0; i < 16; i++) {
            assertEquals(i + 1, itens.get(i).getSequencia());
            assertEquals("", itens.get(i).getLink());
            assertEquals("true", itens.get(i).getFlShowPdf());
        }
        assertEquals(List.of(9, 10, 11, 8, 12, 6, 7, 1, 3, 4, 5, 2, 14, 13, 15, 16), actions());
        // the switch is on only for the exact text "true"
        CartaoItem facebook = itens.get(7);
        facebook.setLink("ana.fb");
        facebook.setFlShowPdf("TRUE");
        dao.updade(facebook);

        RecyclerView list = open();
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(16, dao.getTotal());
        // Row 7 has a link, so its switch is visible, but it is off because TRUE is not true. Row
        // 8, which holds action 3, has no link yet, so its switch is INVISIBLE.
        Switch switchFacebook = row(list, 7).findViewById(R.id.switchFlStatus);
        assertEquals(View.VISIBLE, switchFacebook.getVisibility());
        assertFalse(switchFacebook.isChecked());
        assertEquals(View.INVISIBLE, row(list, 8).findViewById(R.id.switchFlStatus).getVisibility());

        // Tapping row 8 opens an AlertDialog; TestSupport.editText finds the first EditText in its
        // view tree.
        row(list, 8).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.editText(dialog.getWindow().getDecorView()).setText("fulano");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fulano", dao.objetctByAction(3, cartao.getId()).getLink());
        // The database keeps the handle as typed, while the row shows it as a full URL.
        assertEquals("https://instagram.com/fulano", ((TextView) row(list, 8).findViewById(R.id.textViewCarRecyclerViewAdapterLink)).getText().toString());

        Switch switchInstagram = row(list, 8).findViewById(R.id.switchFlStatus);
        assertEquals(View.VISIBLE, switchInstagram.getVisibility());
        assertTrue(switchInstagram.isChecked());
        // Each switch click writes the new state at once. Row 8 goes from true to false, and row 7
        // goes from its off state (TRUE) to true.
        switchInstagram.performClick();
        assertEquals("false", dao.objetctByAction(3, cartao.getId()).getFlShowPdf());
        ((Switch) row(list, 7).findViewById(R.id.switchFlStatus)).performClick();
        assertEquals("true", dao.objetctByAction(1, cartao.getId()).getFlShowPdf());
    }

    @Test
    @Config(qualifiers = "h800dp") // the window shows the rows the drag crosses
    public void reordersByArrowsAndByDragAndKeepsTheOrder() {
        RecyclerView list = open();
        // The order arrows show only after fabOrdenar is clicked. The first row hides its up arrow
        // and the last row hides its down arrow.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.linearLayoutShowIconOrder).getVisibility());
        list.getRootView().findViewById(R.id.fabOrdenar).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.linearLayoutShowIconOrder).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.linearLayoutOrdenarUP).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 15).findViewById(R.id.linearLayoutOrdenarDown).getVisibility());

        // moving past either end changes nothing
        row(list, 0).findViewById(R.id.linearLayoutOrdenarUP).performClick();
        row(list, 15).findViewById(R.id.linearLayoutOrdenarDown).performClick();
        assertEquals(List.of(9, 10, 11, 8, 12, 6, 7, 1, 3, 4, 5, 2, 14, 13, 15, 16), actions());

        // Down on row 0 swaps the first two ids (9,10 becomes 10,9). Up on row 3 then swaps rows 2
        // and 3 (11,8 becomes 8,11).
        row(list, 0).findViewById(R.id.linearLayoutOrdenarDown).performClick();
        row(list, 3).findViewById(R.id.linearLayoutOrdenarUP).performClick();
        assertEquals(List.of(10, 9, 8, 11, 12, 6, 7, 1, 3, 4, 5, 2, 14, 13, 15, 16), actions());

        // a long press on the 6th row, then one gesture up over four rows
        list.requestLayout();
        settle();
        View arrastada = list.findViewHolderForAdapterPosition(5).itemView;
        float x = arrastada.getWidth() / 2f;
        float y = arrastada.getTop() + arrastada.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Holding the press for 1 s of looper time passes the long-press timeout, which starts the
        // drag on row 5, the row holding action 6.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        // the first move after the long press is taken by the drag helper
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        // alvo runs over target positions 4 down to 1; after each move the dragged row is one
        // place higher, so alvo + 1 is its current position.
        for (int alvo = 4; alvo >= 1; alvo--) {
            // the dragged row's top just above the top of the row it passes
            y += list.findViewHolderForAdapterPosition(alvo).itemView.getTop() - 2 - list.findViewHolderForAdapterPosition(alvo + 1).itemView.getTop();
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            settle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // Action 6 moves from position 5 to position 1, pushing 9, 8, 11 and 12 down one place. 10
        // stays first because the loop stops at position 1.
        List<Integer> esperado = List.of(10, 6, 9, 8, 11, 12, 7, 1, 3, 4, 5, 2, 14, 13, 15, 16);
        assertEquals(esperado, actions());

        // Reopening rebuilds the list from the database; each row's name must match the item that
        // has the expected action at that position.
        RecyclerView reaberta = open();
        for (int i = 0; i < 16; i++) {
            String nome = ((TextView) row(reaberta, i).findViewById(R.id.textViewCarRecyclerViewAdapterNome)).getText().toString();
            assertEquals(CartaoItemDAO.getInstance(context).objetctByAction(esperado.get(i), cartao.getId()).getNome(), nome);
        }
    }
}
