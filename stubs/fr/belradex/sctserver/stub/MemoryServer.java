package fr.belradex.sctserver.stub;

import fr.belradex.sctserver.api.EngineContext;
import fr.belradex.sctserver.api.SctEngine;
import fr.belradex.sctserver.api.TelsarixSession;
import fr.belradex.sctserver.api.feed.SctFeedInfo;
import fr.belradex.sctserver.api.feed.SctFeedMetadata;
import fr.belradex.sctserver.api.feed.SctFeedOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.text.LabelHolder;
import net.telsarix.data.CorpusData;
import net.telsarix.data.FicheData;
import net.telsarix.data.MotcleData;
import net.telsarix.db.api.DataAccess;
import net.telsarix.db.api.TelsarixDB;
import net.telsarix.db.api.TelsarixDBName;

/**
 * STAND-IN, not part of the library: the search-engine server (its engine, database and
 * sessions) hands the api and db interfaces in, and is not rebuilt here. This plain in-memory
 * stand-in implements them over the data it is given, for the tests and the example.
 */
public class MemoryServer implements SctEngine, EngineContext, TelsarixSession, SctFeedInfo, TelsarixDB {

    private final String webappName;
    private final String engineName;
    private final List<CorpusData> corpusDataList = new ArrayList<CorpusData>();
    private final List<MotcleData> motcleDataList = new ArrayList<MotcleData>();
    private final Map<Integer, FicheData> ficheDataMap = new HashMap<Integer, FicheData>();
    private final List<TelsarixDBName> telsarixDBNameList = new ArrayList<TelsarixDBName>();
    private SctFeedMetadata metadata;
    private int openDataAccessCount = 0;

    public MemoryServer(String webappName, String engineName) {
        this.webappName = webappName;
        this.engineName = engineName;
    }

    public void addCorpusData(CorpusData corpusData) {
        corpusDataList.add(corpusData);
    }

    public void addMotcleData(MotcleData motcleData) {
        motcleDataList.add(motcleData);
    }

    public void addFicheData(FicheData ficheData) {
        ficheDataMap.put(ficheData.getCodeFiche(), ficheData);
    }

    /**
     * A new build: its name goes first in the list.
     */
    public void addTelsarixDBName(TelsarixDBName telsarixDBName) {
        telsarixDBNameList.add(0, telsarixDBName);
    }

    public void setMetadata(SctFeedMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * The DataAccess opened and not yet closed.
     */
    public int getOpenDataAccessCount() {
        return openDataAccessCount;
    }

    @Override
    public String getEngineName() {
        return engineName;
    }

    @Override
    public EngineContext getEngineContext() {
        return this;
    }

    @Override
    public String getWebappName() {
        return webappName;
    }

    @Override
    public TelsarixDB getTelsarixDB() {
        return this;
    }

    @Override
    public SctFeedInfo getSctFeedInfo() {
        return this;
    }

    @Override
    public SctFeedMetadata getMetadata() {
        return metadata;
    }

    @Override
    public List<TelsarixDBName> getLastTelsarixDBNameList() {
        return telsarixDBNameList;
    }

    @Override
    public DataAccess openDataAccess() {
        openDataAccessCount++;
        return new MemoryDataAccess();
    }


    private class MemoryDataAccess implements DataAccess {

        private boolean closed = false;

        @Override
        public List<CorpusData> getCorpusDataList() {
            checkOpen();
            return corpusDataList;
        }

        @Override
        public List<MotcleData> getMotcleDataList() {
            checkOpen();
            return motcleDataList;
        }

        @Override
        public FicheData getFicheData(int codefiche) {
            checkOpen();
            return ficheDataMap.get(codefiche);
        }

        @Override
        public void close() {
            checkOpen();
            closed = true;
            openDataAccessCount--;
        }

        private void checkOpen() {
            if (closed) {
                throw new IllegalStateException("closed");
            }
        }

    }


    /**
     * Feed metadata: a title and an author name, each in the languages of the labels given.
     */
    public static class Metadata implements SctFeedMetadata {

        private final LabelHolder title;
        private final LabelHolder authorName;

        public Metadata(Label[] titleLabels, Label[] authorNameLabels) {
            this.title = new MapLabelHolder(titleLabels);
            this.authorName = new MapLabelHolder(authorNameLabels);
        }

        @Override
        public LabelHolder getTitle() {
            return title;
        }

        @Override
        public LabelHolder getAuthorName() {
            return authorName;
        }

    }


    /**
     * The options of one feed request.
     */
    public static class Options implements SctFeedOptions {

        private final short sctFeedType;
        private final Lang langUi;

        public Options(short sctFeedType, Lang langUi) {
            this.sctFeedType = sctFeedType;
            this.langUi = langUi;
        }

        @Override
        public short getSctFeedType() {
            return sctFeedType;
        }

        @Override
        public Lang getLangUi() {
            return langUi;
        }

    }


    private static class MapLabelHolder implements LabelHolder {

        private final Map<Lang, Label> labelMap = new HashMap<Lang, Label>();

        private MapLabelHolder(Label[] labels) {
            for (Label label : labels) {
                labelMap.put(label.getLang(), label);
            }
        }

        @Override
        public Label getLabel(Lang lang) {
            return labelMap.get(lang);
        }

    }

}
