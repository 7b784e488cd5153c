/*
 * Creates and upgrades the SQLite database shared by the DAOs, through a single lazily created
 * helper instance whose schema text comes from the contract classes.
 */
package mms.com.br.facecards.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mms.com.br.facecards.contract.CartaoContract;
import mms.com.br.facecards.contract.CartaoItemContract;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance;
    public static final String DB_NAME = "cartaovisitadb";
    public static final int DB_VERSION = 2;

    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }


    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is dropped before it is created, so a fresh database starts from empty tables
        // even if leftovers exist.
        db.execSQL(CartaoItemContract.DROP_TABLE);
        db.execSQL(CartaoItemContract.CREATE_TABLE);
        db.execSQL(CartaoContract.DROP_TABLE);
        db.execSQL(CartaoContract.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The column migration runs only when the upgrade targets version 2; any other target
        // leaves the schema untouched.
        if (newVersion == 2) {
            updateTablesNewColunas(db);
        }
    }

    public void updateTablesNewColunas(SQLiteDatabase db){
        try{
            // Existing cartao rows get 'N' in the new column through the default.
            db.execSQL("ALTER TABLE cartao ADD TIPO_CARTAO_DEMO TEXT DEFAULT 'N' ");
        }catch (Exception ex){
            // the column may already exist
        }
    }
}
