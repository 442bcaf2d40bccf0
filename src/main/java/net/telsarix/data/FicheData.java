/*
 * Holds one fiche as a fixed record: its own code, the code of its corpus, its title and its href,
 * set once through newInstance and read back through getters.
 */
package net.telsarix.data;

import java.io.Serializable;

/**
 * Les données d'une fiche
 * Il est immutable
 *
 */
public final class FicheData implements Serializable {

    private final int codefiche;
    private final int codecorpus;
    private final String titre;
    private final String href;

    private FicheData(int codefiche, int codecorpus, String titre, String href) {
        this.codefiche = codefiche;
        this.codecorpus = codecorpus;
        this.titre = titre;
        this.href = href;
    }

    public int getCodeFiche() {
        return codefiche;
    }

    public int getCodeCorpus() {
        return codecorpus;
    }

    public String getTitre() {
        return titre;
    }

    /**
     * Null when the fiche has no address of its own.
     */
    public String getHref() {
        return href;
    }

    /**
     * No value is checked: titre and href are kept as passed, and href may be null.
     */
    public static FicheData newInstance(int codefiche, int codecorpus, String titre, String href) {
        return new FicheData(codefiche, codecorpus, titre, href);
    }

}
