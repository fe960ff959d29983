/*
 * Immutable holder for one intro screen's title, description and integer image value, all set once
 * by the constructor and only read afterwards.
 */
package es.alretro.micuenta.ui.intro;

public class IntroModel {
    private final String mTitle;
    private final String mDescription;
    private final int mScreenImage;

    public IntroModel(String title, String description, int screenImage) {
        this.mTitle = title;
        this.mDescription = description;
        this.mScreenImage = screenImage;
    }

    public String getTitle() { return mTitle;}
    public String getDescription() { return mDescription;}
    /**
     * The image getter is named getScreenImg, unlike its field and constructor parameter.
     */
    public int getScreenImg() {return mScreenImage;}
}
