/*
 * Reads every PuleApostadorChave row from the application database and hands each one to the
 * KeyView, in the order the DAO returns them, as an id, type, description, required flag and
 * maximum size.
 */
package norrorio;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.PuleApostadorChave;

import java.util.List;

public class NorrorioKeyLoader implements KeyLoader {

    ObneniaDaoSession dataSource;

    private KeyView view;

    public NorrorioKeyLoader(KeyView view) {
        
        this.view = view;

        // Comes from the application singleton, so SportingApplication must be running before this
        // loader is built.
        dataSource = SportingApplication.getInstance().getDatabase();

    }

    @Override
    public void loadKeys() {

        List<PuleApostadorChave> keys = dataSource.getPuleApostadorChaveDao().loadAll();

        for (PuleApostadorChave key: keys) {
            // Only a bitObrigatorio of exactly 1 marks a key as required; any other value counts
            // as optional.
            view.addKey(key.getPuleApostadorChave_ID(),
                    key.getTnyTipoChave(), key.getVchDescricao(),
                    key.getBitObrigatorio() == 1,
                    key.getIntTamanhoMaximo());
        }
    }

}
