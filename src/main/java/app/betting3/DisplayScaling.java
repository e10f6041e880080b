/*
 * Keeps a user-chosen UI scale in the first ConfiguracaoGeral row and applies densities to Android
 * resources. applyScaleLevel stores a factor for level 0, 1 or 2 and seeds the stored density
 * once. getScaledDensity multiplies that density by that factor, and the set methods push a
 * density into a Resources configuration.
 */
package app.betting3;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.dao.ObneniaDaoSession;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;

import java.util.List;

public class DisplayScaling {
  public static void setActivityDensity(Activity activity, int densityDpi) {
    Configuration configuration = activity.getResources().getConfiguration();
    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    // Changes the live Configuration and then calls updateConfiguration, so later lookups through
    // these Resources use the new density.
    configuration.densityDpi = densityDpi;
    activity.getResources().updateConfiguration(configuration, dm);
  }

  public static void setResourcesDensity(Resources resources, int densityDpi) {
    Configuration configuration = resources.getConfiguration();
    DisplayMetrics dm = resources.getDisplayMetrics();
    configuration.densityDpi = densityDpi;
    resources.updateConfiguration(configuration, dm);
  }

  public static int getScaledDensity(Resources r) {
    float scaleFactor = getScaleFactor();
    // The cast truncates: 420 dpi at 0.87 gives 365.4, returned as 365.
    return (int) (getDensity(r) * scaleFactor);
  }

  public static int getDensity(Resources r) {
    DisplayMetrics metrics = r.getDisplayMetrics();
    ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
    List<ConfiguracaoGeral> geral = session.getConfiguracaoGeralDao().loadAll();
    if (geral.size() > 0) {
      ConfiguracaoGeral c = geral.get(0);
      // A stored value of 0 or less means unset, so the device density is used.
      if (c.getDensityDpi() > 0)
        return c.getDensityDpi();
    }

    return metrics.densityDpi;
  }

  public static float getScaleFactor() {
    ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();

    List<ConfiguracaoGeral> geral = session.getConfiguracaoGeralDao().loadAll();
    if (geral.size() > 0) {
      ConfiguracaoGeral c = geral.get(0);
      if (c.getScaleFactor() > 0.0f)
        return c.getScaleFactor();
    }

    return 1;
  }

  public static void applyScaleLevel(Resources r, int scaleLevel) {
    ObneniaDaoSession session = SportingApplication.getInstance().getDatabase();
    List<ConfiguracaoGeral> geral = session.getConfiguracaoGeralDao().loadAll();

    float scaleFactor = 1.0f;
    switch (scaleLevel) {
      case 0: scaleFactor = 0.87f; break;
      case 1: scaleFactor = 1.0f; break;
      case 2: scaleFactor = 1.15f; break;
    }

    if (geral.size() > 0) {
      ConfiguracaoGeral c = geral.get(0);
      c.setScaleFactor(scaleFactor);
      // At this point getDensity still sees the stored 0, so it returns the device density, which
      // is saved once and kept by later calls. With no row, nothing is saved.
      if (c.getDensityDpi() == 0)
        c.setDensityDpi(getDensity(r));

      session.getConfiguracaoGeralDao().save(c);
    }
  }

  public static String scaleLabel(int level) {
    // Uses the same level numbers as applyScaleLevel. Any other level falls back to the default
    // label, which matches the 1.0 factor applied there.
    String scaleNameStr = "Padrão";
    switch (level) {
      case 0: scaleNameStr = "Pequeno"; break;
      case 1: scaleNameStr = "Padrão"; break;
      case 2: scaleNameStr = "Grande"; break;
    }
    return scaleNameStr;
  }
}
