/*
 * Describes the cartao_item table as SQL and name constants, in the same shape as the card table
 * contract. CREATE_TABLE and DROP_TABLE are ready statements, Columns names the columns, and
 * columns lists them as a projection. The nested classes add two integer code sets named after the
 * ID_ACTION and ID_TIPO_INTENT columns, plus string prefixes keyed by the same names as ID_ACTION.
 */
package mms.com.br.facecards.contract;

public class CartaoItemContract {

    public static final String TABLE_NAME = "cartao_item";
    public static final String OBJECT_NAME = "cartao_item";

    /**
     * ID_CARTAO is a plain INTEGER with no REFERENCES clause, so SQLite neither checks that the
     * card exists nor removes items when a card row is deleted. TOTAL_CLICK and SEQUENCIA have no
     * default, so they read as NULL unless they are written.
     */
    public static String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME +" ( " +
                                                                    Columns.ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                    " "+ Columns.ID_CARTAO +" INTEGER, " +
                                                                    " "+ Columns.ID_ACTION +" INTEGER, " +
                                                                    " "+ Columns.NOME +" TEXT, " +
                                                                    " "+ Columns.LINK +" TEXT, " +
                                                                    " "+ Columns.FL_SHOW_PDF +" TEXT, " +
                                                                    " "+ Columns.ICON +" TEXT, " +
                                                                    " "+ Columns.TOTAL_CLICK +" INTEGER, " +
                                                                    " "+ Columns.SEQUENCIA +" INTEGER, " +
                                                                    " "+ Columns.TIPO_INTENT +" INTEGER" +
                                                                    ")";

    public static String DROP_TABLE = "DROP TABLE IF EXISTS "+ TABLE_NAME;


    /**
     * Same names and order as CREATE_TABLE; the last entry resolves to the column name
     * ID_TIPO_INTENT, not TIPO_INTENT.
     */
    public static String[] columns = new String[]{
            Columns.ID,
            Columns.ID_CARTAO,
            Columns.ID_ACTION,
            Columns.NOME,
            Columns.LINK,
            Columns.FL_SHOW_PDF,
            Columns.ICON,
            Columns.TOTAL_CLICK,
            Columns.SEQUENCIA,
            Columns.TIPO_INTENT
    };


    public static final class Columns {
        public static final String ID = "ID";
        public static final String ID_CARTAO = "ID_CARTAO";
        public static final String ID_ACTION = "ID_ACTION";
        public static final String NOME = "NOME";
        public static final String LINK = "LINK";
        public static final String FL_SHOW_PDF = "FL_SHOW_PDF";
        public static final String ICON = "ICON";
        public static final String TOTAL_CLICK  = "TOTAL_CLICK";
        public static final String SEQUENCIA = "SEQUENCIA";
        /**
         * The constant is called TIPO_INTENT but the column is named ID_TIPO_INTENT, so SQL
         * written by hand must use the column name.
         */
        public static final String TIPO_INTENT = "ID_TIPO_INTENT";

    }

    /**
     * Codes 1 to 6. They overlap numerically with ID_ACTION: SITE is 5 here but 6 there, and EMAIL
     * is 6 here but 12 there. A value is therefore only meaningful together with the code set it
     * belongs to.
     */
    public static final class ID_TIPO_INTENT {

        public static final int CALL = 1;
        public static final int SMS = 2;
        public static final int MAPS = 3;
        public static final int WHATSAPP = 4;
        public static final int SITE = 5;
        public static final int EMAIL= 6;
    }

    /**
     * Codes 1 to 16, each unique within this class.
     */
    public static final class ID_ACTION {
        public static final int FACEBOOK = 1;
        public static final int TWITTER  = 2;
        public static final int INSTAGRAN = 3;
        public static final int LINKEDIN = 4;
        public static final int YOUTUBE = 5;
        public static final int SITE = 6;
        public static final int BLOGGER = 7;
        public static final int WHATSAPP = 8;
        public static final int ENDERECO = 9;
        public static final int TELEFONE = 10;
        public static final int CELULAR = 11;
        public static final int EMAIL = 12;
        public static final int PINTEREST = 13;
        public static final int FLICKR = 14;
        public static final int GITHUB = 15;
        public static final int TIKTOK = 16;
    }

    /**
     * Prefixes keyed by the ID_ACTION names. Those that name a site end in a slash or '@', so a
     * handle can be appended directly. There is no entry for BLOGGER.
     */
    public static final class ID_URL {
        public static final String FACEBOOK = "https://facebook.com/";
        public static final String TWITTER  = "https://twitter.com/";
        public static final String INSTAGRAN = "https://instagram.com/";
        public static final String LINKEDIN = "https://linkedin.com/in/";
        public static final String YOUTUBE = "https://www.youtube.com/user/";
        public static final String SITE = "";
        public static final String WHATSAPP = "";
        public static final String ENDERECO = "";
        public static final String TELEFONE = "";
        public static final String CELULAR = "";
        public static final String EMAIL = "";
        public static final String PINTEREST = "https://pinterest.com/";
        public static final String FLICKR = "https://www.flickr.com/people/";
        public static final String GITHUB = "https://github.com/";
        public static final String TIKTOK = "http://tiktok.com/@";
    }
}
