/*
 * Defines the schema of the cartao table as SQL text and name constants. CREATE_TABLE and
 * DROP_TABLE hold statements ready to execute, Columns holds every column name, and the columns
 * array lists those names as a query projection. CREATE_TABLE and the array are built from the
 * same Columns constants, so renaming a constant changes the table definition, the projection and
 * every query built from them together. A database created earlier keeps its old column names
 * until the table is dropped and recreated.
 */
package mms.com.br.facecards.contract;

public class CartaoContract {

    public static final String TABLE_NAME = "cartao";
    public static final String OBJECT_NAME = "cartao";

    /**
     * Each column is added with a leading space and a trailing comma; the last entry has no comma,
     * so the closing parenthesis parses. LOGO_IS_CIRCULO defaults to the text 'false' and
     * TIPO_CARTAO_DEMO defaults to 'N', so an insert that leaves out either column stores those
     * values, while an explicit null still stores NULL. Only ID and FOTO_BACKGROUND_OPACITY are
     * INTEGER; every other value, flags and colours included, is kept as text.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +" ( " +
            Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            " " + Columns.NOME + " TEXT, " +
            " " + Columns.SOBRE + " TEXT, " +
            " " + Columns.LOGO + " TEXT, " +
            " " + Columns.LOGO_IS_CIRCULO + " TEXT DEFAULT 'false', " +
            " " + Columns.CAPA + " TEXT, " +
            " " + Columns.LAST_NAME + " TEXT, " +
            " " + Columns.PROFISSAO + " TEXT, " +
            " " + Columns.TELEFONE + " TEXT, " +
            " " + Columns.CELULAR + " TEXT, " +
            " " + Columns.EMAIL + " TEXT, " +
            " " + Columns.SITE + " TEXT, " +
            " " + Columns.FACEBOOK + " TEXT, " +
            " " + Columns.INSTAGRAN + " TEXT, " +
            " " + Columns.TWITTER + " TEXT, " +
            " " + Columns.YOUTUBE + " TEXT, " +
            " " + Columns.LINKEDIN + " TEXT, " +
            " " + Columns.END_ENDERECO + " TEXT, " +
            " " + Columns.END_NUMERO + " TEXT, " +
            " " + Columns.END_COMPLEMENTO + " TEXT, " +
            " " + Columns.END_BAIRRO + " TEXT, " +
            " " + Columns.END_CIDADE + " TEXT, " +
            " " + Columns.END_UF + " TEXT, " +
            " " + Columns.END_CEP + " TEXT, " +
            " " + Columns.COR_BACKGROUND + " TEXT, " +
            " " + Columns.FOTO_BACKGROUND + " TEXT, " +
            " " + Columns.PATH_PDF + " TEXT, " +
            " " + Columns.PATH_IMG + " TEXT, " +
            " " + Columns.COR_LETRA_ICON + " TEXT, " +
            " " + Columns.BACKGROUND_COR_OR_FOTO + " TEXT, " +
            " " + Columns.FOTO_BACKGROUND_OPACITY + " INTEGER, " +
            " " + Columns.TIPO_LETRA_FONTE + " TEXT, " +
            " " + Columns.TIPO_CARTAO_DEMO + " TIPO_CARTAO_DEMO TEXT DEFAULT 'N' " +
            ")";

    /**
     * IF EXISTS lets the drop run on a database where the table was never created without raising
     * an error.
     */
    public static String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;


    /**
     * Projection passed to every query in the DAO, with the same names in the same order as
     * CREATE_TABLE. A column added to the table but not here is never read. A name that the DAO's
     * cursor mapper looks up but that is missing here makes that lookup fail.
     */
    public static String[] columns = new String[]{
            Columns.ID,
            Columns.NOME,
            Columns.SOBRE,
            Columns.LOGO,
            Columns.LOGO_IS_CIRCULO,
            Columns.CAPA,
            Columns.LAST_NAME,
            Columns.PROFISSAO,
            Columns.TELEFONE,
            Columns.CELULAR,
            Columns.EMAIL,
            Columns.SITE,
            Columns.FACEBOOK,
            Columns.INSTAGRAN,
            Columns.TWITTER,
            Columns.YOUTUBE,
            Columns.LINKEDIN,
            Columns.END_ENDERECO,
            Columns.END_NUMERO,
            Columns.END_COMPLEMENTO,
            Columns.END_BAIRRO,
            Columns.END_CIDADE,
            Columns.END_UF,
            Columns.END_CEP,
            Columns.COR_BACKGROUND,
            Columns.FOTO_BACKGROUND,
            Columns.PATH_PDF,
            Columns.PATH_IMG,
            Columns.COR_LETRA_ICON,
            Columns.BACKGROUND_COR_OR_FOTO,
            Columns.FOTO_BACKGROUND_OPACITY,
            Columns.TIPO_LETRA_FONTE,
            Columns.TIPO_CARTAO_DEMO
    };


    /**
     * Each constant's value equals its own name, so one string serves as both the SQL column name
     * and the ContentValues key.
     */
    public static final class Columns {
        public static final String ID = "ID";
        public static final String NOME = "NOME";
        public static final String SOBRE = "SOBRE";
        public static final String LOGO = "LOGO";
        public static final String LOGO_IS_CIRCULO = "LOGO_IS_CIRCULO";
        public static final String CAPA = "CAPA";

        public static final String LAST_NAME = "LAST_NAME";
        public static final String PROFISSAO = "PROFISSAO";
        public static final String TELEFONE = "TELEFONE";
        public static final String CELULAR = "CELULAR";
        public static final String EMAIL = "EMAIL";
        public static final String SITE = "SITE";
        public static final String FACEBOOK = "FACEBOOK";
        public static final String INSTAGRAN = "INSTAGRAN";
        public static final String TWITTER = "TWITTER";
        public static final String YOUTUBE = "YOUTUBE";
        public static final String LINKEDIN = "LINKEDIN";
        public static final String END_ENDERECO = "END_ENDERECO";
        public static final String END_NUMERO = "END_NUMERO";
        public static final String END_COMPLEMENTO = "END_COMPLEMENTO";
        public static final String END_BAIRRO = "END_BAIRRO";
        public static final String END_CIDADE = "END_CIDADE";
        public static final String END_UF = "END_UF";
        public static final String END_CEP = "END_CEP";

        public static final String COR_BACKGROUND = "COR_BACKGROUND";
        public static final String FOTO_BACKGROUND = "FOTO_BACKGROUND";
        public static final String PATH_PDF = "PATH_PDF";
        public static final String PATH_IMG = "PATH_IMG";
        public static final String COR_LETRA_ICON = "COR_LETRA_ICON";

        public static final String BACKGROUND_COR_OR_FOTO = "BACKGROUND_COR_OR_FOTO";

        public static final String FOTO_BACKGROUND_OPACITY = "FOTO_BACKGROUND_OPACITY";

        public static final String TIPO_LETRA_FONTE = "TIPO_LETRA_FONTE";

        // 'S' for demo cards, 'N' for user cards
        public static final String TIPO_CARTAO_DEMO = "TIPO_CARTAO_DEMO";


    }

    /**
     * Lowercase string values, not column names: they differ from the COR_BACKGROUND and
     * FOTO_BACKGROUND constants and appear in no SQL in this class.
     */
    public static final class TipoBackground{
        public static final String cor = "cor_background";
        public static final String foto = "foto_background";
    }
}
