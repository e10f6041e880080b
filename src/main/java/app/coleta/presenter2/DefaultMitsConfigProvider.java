/*
 * Supplies MitsConfig from the application's database session, which is taken once in the
 * constructor. getMitsConfig loads all rows and returns the first one, so an empty table makes
 * get(0) throw IndexOutOfBoundsException.
 */
package app.coleta.presenter2;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import app.dao.ObneniaDaoSession;

public class DefaultMitsConfigProvider implements MitsConfigProvider {

  private ObneniaDaoSession dataSource;


  public DefaultMitsConfigProvider() {
    dataSource = SportingApplication.getInstance().getDatabase();
  }


  @Override
  public MitsConfig getMitsConfig() {
    return dataSource.getMitsConfigDao().loadAll().get(0);
  }
}
