package mms.com.br.facecards.object;

/**
 * One entry of the side menu: the id the click switch matches, the drawable and the title.
 */
public class MenuApp {

    private int id;
    private int icon;
    private String titulo;

    public MenuApp(int id, int icon, String titulo) {
        this.id = id;
        this.icon = icon;
        this.titulo = titulo;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitulo() {
        return titulo;
    }
}
