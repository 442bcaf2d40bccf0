package net.telsarix.data;

import java.util.List;

/**
 * Interface pour les objets qui vérifient certains champs d'une base Telsarix.
 *
 * 
 */
public interface DataValidator {

    /**
     * Champ des géolocalisations.
     */
    public final static short GEOLOC_FIELD = 1;
    /**
     * Champ des sous-titres.
     */
    public final static short SOUSTITRE_FIELD = 2;


    /**
     * Retourne true si le champ est obligatoire, false sinon.
     */
    public boolean isMandatory(short fieldName);


    /**
     * Vérifie la valeur pour le champ et renvoie le nettoyage de cette valeur.
     * Si le champ n'est pas reconnu par l'objet, il faut renvoyer la valeur passée telle quelle.
     * Si la valeur est empty et que le champ n'est pas obligatoire, renvoyer null.
     */
    public String checkValue(short fieldName, String fieldValue);


    /**
     * La liste des champs obligatoires. Ne doit pas être modifiée.
     */
    public List<Short> getMandatoryFieldList();


    /**
     * La liste des champs qui ne sont pas obligatoires mais pour lesquels des
     * valeurs non nulles doivent être vérifiées. Ne doit pas être modifiée.
     */
    public List<Short> getCheckedFieldList();

}
