/*
 * Reads and writes rows of the cartao_item table, mapping each row to a CartaoItem through
 * fromCursor and back through getContentValues. A single instance is created on the first
 * getInstance call; it opens one writable database from the shared DBHelper and reuses it for
 * every query and write. Each list query orders by SEQUENCIA, walks the cursor from the first row
 * and closes it in a finally block. An empty result gives an empty list, and the cursor is
 * released even if mapping throws.
 */
package mms.com.br.facecards.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.contract.CartaoItemContract;
import mms.com.br.facecards.db.DBHelper;
import mms.com.br.facecards.object.Cartao;
import mms.com.br.facecards.object.CartaoItem;

public class CartaoItemDAO {

    private static CartaoItemDAO instance;
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Only the first call's context is used, and it is swapped for the application context so the
     * instance does not hold the caller's activity. Later calls return the same instance whatever
     * context they pass.
     */
    public static CartaoItemDAO getInstance(Context context) {
        if (instance == null) {
            instance = new CartaoItemDAO(context.getApplicationContext());
        }
        return instance;
    }

    private CartaoItemDAO(Context context) {
        dbHelper = DBHelper.getInstance(context);
        // The writable handle is opened once here and kept for the instance's lifetime; no method
        // here closes it.
        db = dbHelper.getWritableDatabase();
    }


    public List<CartaoItem> list(Cartao cartao, String busca) {
        List<CartaoItem> lista = new ArrayList<>();
        // The card id is concatenated into the clause, while the search text goes in as a bound
        // argument wrapped in wildcards. So busca "ab" becomes "%ab%" and matches any NOME
        // containing ab, an empty busca gives "%%" and matches every non-null NOME, and a null
        // busca becomes the text "%null%".
        String where = "ID_CARTAO = " + cartao.getId()+" AND NOME like ?";
        Cursor cursor = db.query("cartao_item", CartaoItemContract.columns, where, new String[]{"%" + busca + "%"}, null, null, "SEQUENCIA");
        try {
            if (cursor.moveToFirst()) {
                do {
                    lista.add(CartaoItemDAO.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return lista;
    }


    public List<CartaoItem> list(Cartao cartao) {
        List<CartaoItem> lista = new ArrayList<>();
        String where = "ID_CARTAO = " + cartao.getId();
        Cursor cursor = db.query("cartao_item", CartaoItemContract.columns, where, null, null, null, "SEQUENCIA");
        try {
            if (cursor.moveToFirst()) {
                do {
                    lista.add(CartaoItemDAO.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return lista;
    }

    public List<CartaoItem> listAtivo(Cartao cartao) {
        List<CartaoItem> lista = new ArrayList<>();

        // A null card yields an empty list without querying.
        if (cartao == null) {
            return lista;
        }

        // Rows qualify only when FL_SHOW_PDF holds the text 'true' and LINK is non-empty; a NULL
        // LINK also fails the <> test in SQL and is excluded.
        String where = " ID_CARTAO = " + cartao.getId()+" AND FL_SHOW_PDF= 'true' AND LINK <> ''";
        lista= this.where(where);
        return lista;
    }

    /**
     * The caller's text is used as the whole WHERE clause with no bound arguments; a null clause
     * returns every row.
     */
    public List<CartaoItem> where(String where) {
        List<CartaoItem> lista = new ArrayList<>();
        Cursor cursor = db.query("cartao_item", CartaoItemContract.columns, where, null, null, null, "SEQUENCIA");
        try {
            if (cursor.moveToFirst()) {
                do {
                    lista.add(CartaoItemDAO.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return lista;
    }

    public CartaoItem objetct(int id) {
        CartaoItem result = null;
        String where = "ID = ?";
        Cursor cursor = db.query("cartao_item", CartaoItemContract.columns, where, new String[]{String.valueOf(id)}, null, null, null);
        try {
            // If several rows share the id, the loop leaves the last one in result; no match
            // returns null.
            if (cursor.moveToFirst()) {
                do {
                    result = CartaoItemDAO.fromCursor(cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Finds the item of one card linked to an action; as in objetct, the last matching row wins
     * and no match returns null.
     */
    public CartaoItem objetctByAction(int idAction, int idCartao) {
        CartaoItem result = null;
        String where = "ID_ACTION = ? AND ID_CARTAO = ? ";
        Cursor cursor = db.query("cartao_item", CartaoItemContract.columns, where, new String[]{String.valueOf(idAction), String.valueOf(idCartao)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    result = CartaoItemDAO.fromCursor(cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return result;
    }


    public void save(CartaoItem cartaoItem) {
        ContentValues values = this.getContentValues(cartaoItem);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; the value is narrowed to
        // int and written back, so the caller's object carries its id.
        int id = (int) db.insert("cartao_item", null, values);
        cartaoItem.setId(id);
    }


    public void updade(CartaoItem cartaoItem) {
        ContentValues values = this.getContentValues(cartaoItem);
        // Rewrites every mapped column of the row whose ID equals the item's id; if no row
        // matches, nothing changes.
        db.update("cartao_item", values, "ID = ?", new String[]{String.valueOf(cartaoItem.getId())});
    }

    public void delete(CartaoItem cartao) {
        db.delete("cartao_item", "ID = ?", new String[]{String.valueOf(cartao.getId())});
    }

    public void delete(Cartao cartao) {
        // Removes every item of the given card, not a single item.
        db.delete("cartao_item", "ID_CARTAO = ?", new String[]{String.valueOf(cartao.getId())});
    }

    public void deleteAll() {
        db.delete("cartao_item", null, null);
    }

    /**
     * Counts all rows. moveToNext assumes count(*) always returns exactly one row.
     */
    public int getTotal() {
        Cursor cursor = db.rawQuery("select count(*) total from cartao_item", null);
        cursor.moveToNext();
        int total = cursor.getInt(cursor.getColumnIndex("total"));
        cursor.close();
        return total;
    }


    /**
     * Builds a CartaoItem from the cursor's current row by looking up each column by name, so the
     * query projection must include all ten columns read here.
     */
    private static CartaoItem fromCursor(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex("ID"));
        int idCartao = cursor.getInt(cursor.getColumnIndex("ID_CARTAO"));
        int idAction = cursor.getInt(cursor.getColumnIndex("ID_ACTION"));
        String nome = cursor.getString(cursor.getColumnIndex("NOME"));
        String link = cursor.getString(cursor.getColumnIndex("LINK"));
        String flShowPdf = cursor.getString(cursor.getColumnIndex("FL_SHOW_PDF"));
        String icon = cursor.getString(cursor.getColumnIndex("ICON"));
        int totalClick = cursor.getInt(cursor.getColumnIndex("TOTAL_CLICK"));
        int sequencia = cursor.getInt(cursor.getColumnIndex("SEQUENCIA"));
        int idTipoIntent = cursor.getInt(cursor.getColumnIndex("ID_TIPO_INTENT"));

        CartaoItem cartaoItem = new CartaoItem();
        cartaoItem.setId(id);
        cartaoItem.setIdCartao(idCartao);
        cartaoItem.setIdAction(idAction);
        cartaoItem.setNome(nome);
        cartaoItem.setLink(link);
        cartaoItem.setFlShowPdf(flShowPdf);
        cartaoItem.setIcon(icon);
        cartaoItem.setTotalClick(totalClick);
        cartaoItem.setSequencia(sequencia);
        cartaoItem.setTipoIntent(idTipoIntent);

        return cartaoItem;
    }


    /**
     * ID is left out, so inserts let SQLite assign it and updates never change it.
     */
    private ContentValues getContentValues(CartaoItem cartaoItem) {
        ContentValues values = new ContentValues();

        values.put("ID_CARTAO", cartaoItem.getIdCartao());
        values.put("ID_ACTION", cartaoItem.getIdAction());
        values.put("NOME", cartaoItem.getNome());
        values.put("LINK", cartaoItem.getLink());
        values.put("FL_SHOW_PDF", cartaoItem.getFlShowPdf());
        values.put("ICON", cartaoItem.getIcon());
        values.put("TOTAL_CLICK", cartaoItem.getTotalClick());
        values.put("SEQUENCIA", cartaoItem.getSequencia());
        values.put("ID_TIPO_INTENT", cartaoItem.getTipoIntent());

        return values;
    }
}
