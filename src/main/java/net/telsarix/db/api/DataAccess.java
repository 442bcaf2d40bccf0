package net.telsarix.db.api;

import java.util.List;

import net.telsarix.data.CorpusData;
import net.telsarix.data.FicheData;
import net.telsarix.data.MotcleData;

/**
 * Read access to the data of a TelsarixDB, open until close is called.
 */
public interface DataAccess {

    public List<CorpusData> getCorpusDataList();

    public List<MotcleData> getMotcleDataList();

    /**
     * Returns null when no fiche has this code.
     */
    public FicheData getFicheData(int codefiche);

    /**
     * Called once the reader is done; TelsarixDB.openDataAccess leaves this to the caller.
     */
    public void close();

}
