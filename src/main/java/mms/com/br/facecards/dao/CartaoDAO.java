/*
 * Reads and writes cards in the cartao table through one process-wide instance, which opens a
 * writable database once and keeps it. Every read queries with the contract's full column
 * projection and turns each row into a Cartao through fromCursor. Every write builds its values
 * with getContentValues and matches rows by ID. Card rows carry a demo flag, 'S' or 'N'. The two
 * list methods and getTotalSemDemo see only 'N', deleteAllDemo and getTotalDemo see only 'S',
 * where applies only the caller's clause, and the ID-based methods, deleteAll and getTotal ignore
 * the flag.
 */
package mms.com.br.facecards.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mms.com.br.facecards.contract.CartaoContract;
import mms.com.br.facecards.db.DBHelper;
import mms.com.br.facecards.object.Cartao;

public class CartaoDAO {

    /**
     * Created lazily by getInstance and never reset, so the database handle below lives as long as
     * the process.
     */
    private static CartaoDAO instance;
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Wraps the application context rather than the caller's, so the long-lived instance does not
     * hold on to an Activity. Later calls ignore their context argument and return the first
     * instance.
     */
    public static CartaoDAO getInstance(Context context) {
        if (instance == null) {
            instance = new CartaoDAO(context.getApplicationContext());
        }
        return instance;
    }

    private CartaoDAO(Context context) {
        dbHelper = DBHelper.getInstance(context);
        // Opened once here and reused by every method; nothing in this class closes it.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns non-demo cards whose NOME or PROFISSAO contains txt anywhere. The pattern is bound
     * as an argument rather than spliced into the SQL, but % and _ inside txt still act as LIKE
     * wildcards.
     */
    public List<Cartao> list(String txt) {

        List<Cartao> cartoes = new ArrayList<>();
        // Searches non-demo cards by name or profession
        String where =  "( "+
                        CartaoContract.Columns.NOME +" "+
                        "  like ? "+
                            " or PROFISSAO   like ? "+

                        "  ) AND TIPO_CARTAO_DEMO = 'N' ";
        // For example, txt "ana" gives "%ana%", which matches a name such as "Mariana"; SQLite's
        // LIKE ignores ASCII case by default. An empty txt gives "%%", which matches every
        // non-null value, and a null txt gives the literal "%null%". Rows where both columns are
        // NULL never match.
        String pattern = "%" + txt + "%";

        // The same pattern is bound twice, once for each ? in the clause. There is no ORDER BY, so
        // the result order is whatever SQLite returns.
        Cursor c = db.query(CartaoContract.TABLE_NAME, CartaoContract.columns, where, new String[]{pattern, pattern}, null, null, null);

        // The finally block closes the cursor even if mapping a row throws. On an empty result
        // moveToFirst returns false and the do-while is skipped.
        try {
            if (c.moveToFirst()) {
                do {
                    Cartao cartao = fromCursor(c);
                    cartoes.add(cartao);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return cartoes;
    }

    /**
     * All non-demo cards, with no text filter. A row whose flag is NULL or any value other than
     * 'N' is left out.
     */
    public List<Cartao> list() {

        List<Cartao> cartoes = new ArrayList<>();
        String where = "(" +
                " TIPO_CARTAO_DEMO   = 'N'   "+
                " )";

        Cursor c = db.query(CartaoContract.TABLE_NAME, CartaoContract.columns, where, null, null, null, null);

        try {
            if (c.moveToFirst()) {
                do {
                    Cartao cartao = fromCursor(c);
                    cartoes.add(cartao);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return cartoes;
    }

    /**
     * Uses the caller's string as the selection exactly as given, with no bound arguments, so any
     * values must already be inside it. A null selection returns every row, demo cards included.
     */
    public List<Cartao> where(String where) {

        List<Cartao> cartoes = new ArrayList<>();

        Cursor c = db.query(CartaoContract.TABLE_NAME, CartaoContract.columns, where, null, null, null, null);

        try {
            if (c.moveToFirst()) {
                do {
                    Cartao cartao = fromCursor(c);
                    cartoes.add(cartao);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return cartoes;
    }


    /**
     * Returns the card with this ID, or null if none exists. ID is the primary key, so the loop
     * sees at most one row; if it ever saw more, the last one would win.
     */
    public Cartao objetct(int idCartao){

        Cartao cartao = null;
        String where =  CartaoContract.Columns.ID + " = ?";

        Cursor c = db.query(
                            CartaoContract.TABLE_NAME, CartaoContract.columns,
                            where,
                            new String[]{String.valueOf(idCartao)},
                            null, null, null);
        try {
            if (c.moveToFirst()) {
                do {
                    cartao = fromCursor(c);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return cartao;
    }

    /**
     * Inserts a new row and writes the generated key back into the object. ID is not among the
     * values, so SQLite assigns it. insert returns -1 on failure, in which case the card's id
     * becomes -1; the returned long is cast to int.
     */
    public void save(Cartao cartao) {

        ContentValues cv = getContentValues(cartao);

        int id = (int) db.insert(CartaoContract.TABLE_NAME, null, cv);

        cartao.setId(id);
    }

    /**
     * Overwrites the columns from getContentValues on the row whose ID equals cartao.getId(). If
     * no row matches, nothing changes and no error is raised. Columns not in those values keep
     * their stored data.
     */
    public void updade(Cartao cartao) {

        ContentValues cv = getContentValues(cartao);

        String where = CartaoContract.Columns.ID + " = ?";

        db.update(CartaoContract.TABLE_NAME, cv, where, new String[]{String.valueOf(cartao.getId())});
    }

    /**
     * Deletes by ID only; no other field of the object is used.
     */
    public void delete(Cartao cartao) {
        String where = CartaoContract.Columns.ID + " = ?";
        db.delete(CartaoContract.TABLE_NAME, where, new String[]{String.valueOf(cartao.getId())});
    }

    /**
     * Removes demo and user cards alike, because a null where clause matches every row.
     */
    public void deleteAll(){
        db.delete(CartaoContract.TABLE_NAME, null, null);
    }

    /**
     * Removes only rows flagged 'S' and leaves user cards in place.
     */
    public void deleteAllDemo(){
        db.delete(CartaoContract.TABLE_NAME, "TIPO_CARTAO_DEMO = ?", new String[]{"S"});
    }

    /**
     * Counts demo and user cards together.
     */
    public int getTotal() {
        // count(*) always returns exactly one row, aliased total so it can be read by name; the 0
        // default is kept only if no row comes back.
        Cursor cursor = db.rawQuery("select count(*) total from "+ CartaoContract.TABLE_NAME, null);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();
        return total;
    }

    /**
     * Counts rows flagged 'N'. Added to getTotalDemo, this equals getTotal only when every row is
     * 'S' or 'N'. For example, with 3 'N' rows, 2 'S' rows and 1 row with a NULL flag, this
     * returns 3, getTotalDemo returns 2 and getTotal returns 6.
     */
    public int getTotalSemDemo() {
        Cursor cursor = db.rawQuery("select count(*) total from "+ CartaoContract.TABLE_NAME + " WHERE TIPO_CARTAO_DEMO = 'N'", null);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();
        return total;
    }

    public int getTotalDemo() {
        Cursor cursor = db.rawQuery("select count(*) total from "+ CartaoContract.TABLE_NAME + " WHERE TIPO_CARTAO_DEMO = 'S'", null);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();
        return total;
    }

    /**
     * Looks each column up by name, so it depends on the cursor's projection including all of
     * them, which CartaoContract.columns does; column order does not matter. Text columns come
     * back as strings, flags such as LOGO_IS_CIRCULO included.
     */
    private static Cartao fromCursor(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex(CartaoContract.Columns.ID));
        String nome = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.NOME));
        String sobre = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.SOBRE));
        String logo = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.LOGO));
        String logoIsCirculo = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.LOGO_IS_CIRCULO));
        String capa = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.CAPA));

        String lastName = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.LAST_NAME));
        String profissao = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.PROFISSAO));
        String telefone = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.TELEFONE));
        String celular = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.CELULAR));
        String email = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.EMAIL));
        String site = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.SITE));
        String facebook = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.FACEBOOK));
        String instagran = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.INSTAGRAN));
        String twitter = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.TWITTER));
        String youtube = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.YOUTUBE));
        String linkedin = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.LINKEDIN));
        String end_endereco = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.END_ENDERECO));
        String end_numero = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.END_NUMERO));
        String end_complemento = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.END_COMPLEMENTO));
        String end_bairro = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.END_BAIRRO));
        String end_cidade = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.END_CIDADE));
        String end_uf = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.END_UF));
        String end_cep = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.END_CEP));

        String cor_background = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.COR_BACKGROUND));
        String foto_background = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.FOTO_BACKGROUND));
        String path_pdf = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.PATH_PDF));
        String path_img = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.PATH_IMG));
        String cor_letra_icon = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.COR_LETRA_ICON));

        String bkg_cor_or_foto = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.BACKGROUND_COR_OR_FOTO));
        int foto_background_opacity = cursor.getInt(cursor.getColumnIndex(CartaoContract.Columns.FOTO_BACKGROUND_OPACITY));
        String tipo_cartao_demo = cursor.getString(cursor.getColumnIndex(CartaoContract.Columns.TIPO_CARTAO_DEMO));



        Cartao cartao = new Cartao();
        cartao.setId(id);
        cartao.setNome(nome);
        cartao.setSobre(sobre);
        cartao.setLogo(logo);
        cartao.setLogoIsCirculo(logoIsCirculo);
        cartao.setCapa(capa);
        cartao.setLastName(lastName);
        cartao.setProfissao(profissao);
        cartao.setTelefone(telefone);
        cartao.setCelular(celular);
        cartao.setEmail(email);
        cartao.setSite(site);
        cartao.setFacebook(facebook);
        cartao.setInstagran(instagran);
        cartao.setTwitter(twitter);
        cartao.setYoutube(youtube);
        cartao.setLinkedin(linkedin);
        cartao.setEndEndereco(end_endereco);
        cartao.setEndNumero(end_numero);
        cartao.setEndComplemento(end_complemento);
        cartao.setEndBairro(end_bairro);
        cartao.setEndCidade(end_cidade);
        cartao.setEndUf(end_uf);
        cartao.setEndCep(end_cep);

        cartao.setCorBackground(cor_background);
        cartao.setFotoBackground(foto_background);
        cartao.setPathPdf(path_pdf);
        cartao.setPathImg(path_img);
        cartao.setCorLetraIcon(cor_letra_icon);

        cartao.setBackgroundCorOrFoto(bkg_cor_or_foto);
        cartao.setFotoBackgroundOpacity(foto_background_opacity);

        cartao.setTipoCartaoDemo(tipo_cartao_demo);

        return cartao;
    }

    /**
     * Builds the values shared by save and updade. ID is never put, so insert gets a generated key
     * and update leaves the key unchanged.
     */
    private ContentValues getContentValues(Cartao cartao){
        ContentValues cv = new ContentValues();

        cv.put(CartaoContract.Columns.NOME,         cartao.getNome());
        cv.put(CartaoContract.Columns.SOBRE,         cartao.getSobre());
        cv.put(CartaoContract.Columns.LOGO,         cartao.getLogo());
        cv.put(CartaoContract.Columns.LOGO_IS_CIRCULO,         cartao.getLogoIsCirculo());
        cv.put(CartaoContract.Columns.CAPA,         cartao.getCapa());
        cv.put(CartaoContract.Columns.LAST_NAME,    cartao.getLastName());
        cv.put(CartaoContract.Columns.PROFISSAO,    cartao.getProfissao());
        cv.put(CartaoContract.Columns.END_ENDERECO, cartao.getEndEndereco());
        cv.put(CartaoContract.Columns.END_NUMERO,   cartao.getEndNumero());
        cv.put(CartaoContract.Columns.END_COMPLEMENTO, cartao.getEndComplemento());
        cv.put(CartaoContract.Columns.END_BAIRRO,   cartao.getEndBairro());
        cv.put(CartaoContract.Columns.END_CIDADE,   cartao.getEndCidade());
        cv.put(CartaoContract.Columns.END_UF,       cartao.getEndUf());
        cv.put(CartaoContract.Columns.END_CEP,      cartao.getEndCep());

        cv.put(CartaoContract.Columns.COR_BACKGROUND, cartao.getCorBackground());
        cv.put(CartaoContract.Columns.FOTO_BACKGROUND, cartao.getFotoBackground());
        cv.put(CartaoContract.Columns.PATH_PDF,     cartao.getPathPdf());
        cv.put(CartaoContract.Columns.PATH_IMG,     cartao.getPathImg());
        cv.put(CartaoContract.Columns.COR_LETRA_ICON, cartao.getCorLetraIcon());

        cv.put(CartaoContract.Columns.BACKGROUND_COR_OR_FOTO     , cartao.getBackgroundCorOrFoto());
        cv.put(CartaoContract.Columns.FOTO_BACKGROUND_OPACITY     , cartao.getFotoBackgroundOpacity());

        // An explicit null here is stored as NULL rather than the column default 'N'. Such a card
        // then appears in neither list method and in neither flag-filtered count.
        cv.put(CartaoContract.Columns.TIPO_CARTAO_DEMO,     cartao.getTipoCartaoDemo());

        return cv;
    }
}
