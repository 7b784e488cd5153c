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

/**
 * Data access for the cartao_item table. Every list query orders rows by SEQUENCIA, and all
 * operations share one writable database opened when the singleton is built.
 */
public class CartaoItemDAO {

    private static CartaoItemDAO instance;
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Lazily creates the single instance. The application context is kept so no Activity is held
     * by the static field. The null check is not synchronized, so the first call should come from
     * one thread.
     */
    public static CartaoItemDAO getInstance(Context context) {
        if (instance == null) {
            instance = new CartaoItemDAO(context.getApplicationContext());
        }
        return instance;
    }

    private CartaoItemDAO(Context context) {
        dbHelper = DBHelper.getInstance(context);
        db = dbHelper.getWritableDatabase();
    }


    /**
     * Lists a card's items whose NOME contains busca as a substring. Because busca is wrapped in %
     * on both sides, an empty string matches every item of the card.
     */
    public List<CartaoItem> list(Cartao cartao, String busca) {
        List<CartaoItem> lista = new ArrayList<>();
        // The card id is concatenated into the SQL, while busca is passed as a bound argument. A
        // null busca becomes the literal text "null" in the pattern.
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


    /**
     * Lists all items of one card, in SEQUENCIA order. A card with no items yields an empty list,
     * never null.
     */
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

    /**
     * Lists the items marked for the PDF. FL_SHOW_PDF is stored as text and must equal the string
     * 'true'. LINK must differ from the empty string; a NULL LINK also fails the <> test in SQL,
     * so those rows are left out too.
     */
    public List<CartaoItem> listAtivo(Cartao cartao) {
        List<CartaoItem> lista = new ArrayList<>();

        // A null card returns an empty list instead of throwing.
        if (cartao == null) {
            return lista;
        }

        String where = " ID_CARTAO = " + cartao.getId()+" AND FL_SHOW_PDF= 'true' AND LINK <> ''";
        lista= this.where(where);
        return lista;
    }

    /**
     * Runs a caller-supplied raw WHERE clause with no bound arguments. The clause text goes
     * straight into the SQL.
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

    /**
     * Returns the item with the given ID, or null when there is none. If several rows matched, the
     * last one read would win.
     */
    public CartaoItem objetct(int id) {
        CartaoItem result = null;
        String where = "ID = ?";
        Cursor cursor = db.query("cartao_item", CartaoItemContract.columns, where, new String[]{String.valueOf(id)}, null, null, null);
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

    /**
     * Finds a card's item by action id. It returns null when absent, and if duplicates exist, the
     * last row in cursor order is kept.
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


    /**
     * Inserts the item and writes the new row id back into it. insert returns -1 on failure, so
     * the id becomes -1 in that case.
     */
    public void save(CartaoItem cartao) {
        ContentValues values = new ContentValues();
        values = this.getContentValues(cartao);
        int id = (int) db.insert("cartao_item", null, values);
        cartao.setId(id);
    }


    /**
     * Overwrites every mapped column of the row matching the item's ID. ID itself is never part of
     * the values.
     */
    public void updade(CartaoItem cartao) {
        ContentValues values = new ContentValues();
        values = this.getContentValues(cartao);
        db.update("cartao_item", values, "ID = ?", new String[]{String.valueOf(cartao.getId())});
    }

    public void delete(CartaoItem cartao) {
        db.delete("cartao_item", "ID = ?", new String[]{String.valueOf(cartao.getId())});
    }

    public void delete(Cartao cartao) {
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
     * Maps the current cursor row to a CartaoItem. Every column read here must appear in
     * CartaoItemContract.columns, or getColumnIndex returns -1 and the get call fails.
     */
    private static CartaoItem fromCursor(Cursor cursor) {

        int idCartao = cursor.getInt(cursor.getColumnIndex("ID"));
        int idCartaoLocal = cursor.getInt(cursor.getColumnIndex("ID_CARTAO"));
        int idAction = cursor.getInt(cursor.getColumnIndex("ID_ACTION"));
        String nome = cursor.getString(cursor.getColumnIndex("NOME"));
        String link = cursor.getString(cursor.getColumnIndex("LINK"));
        // The variable name does not match its content: this holds the FL_SHOW_PDF text flag.
        String pathImageQrCode = cursor.getString(cursor.getColumnIndex("FL_SHOW_PDF"));
        String urlImagem = cursor.getString(cursor.getColumnIndex("ICON"));
        int TotalClick = cursor.getInt(cursor.getColumnIndex("TOTAL_CLICK"));
        int sequencia = cursor.getInt(cursor.getColumnIndex("SEQUENCIA"));
        int idTipoIntent = cursor.getInt(cursor.getColumnIndex("ID_TIPO_INTENT"));

        CartaoItem cartao = new CartaoItem();
        cartao.setId(idCartao);
        cartao.setIdCartao(idCartaoLocal);
        cartao.setIdAction(idAction);
        cartao.setNome(nome);
        cartao.setLink(link);
        cartao.setFlShowPdf(pathImageQrCode);
        cartao.setIcon(urlImagem);
        cartao.setTotalClick(TotalClick);
        cartao.setSequencia(sequencia);
        cartao.setTipoIntent(idTipoIntent);

        return cartao;
    }


    /**
     * Builds the values shared by insert and update. ID is left out so that insert lets the
     * database assign it.
     */
    private ContentValues getContentValues(CartaoItem cartao) {
        ContentValues values = new ContentValues();

        values.put("ID_CARTAO", cartao.getIdCartao());
        values.put("ID_ACTION", cartao.getIdAction());
        values.put("NOME", cartao.getNome());
        values.put("LINK", cartao.getLink());
        values.put("FL_SHOW_PDF", cartao.getFlShowPdf());
        values.put("ICON", cartao.getIcon());
        values.put("TOTAL_CLICK", cartao.getTotalClick());
        values.put("SEQUENCIA", cartao.getSequencia());
        values.put("ID_TIPO_INTENT", cartao.getTipoIntent());

        return values;
    }
}
