/*
 * Holds a fixed table of network access settings keyed by operator code and resolves an operator
 * name to one row. Each row pairs a code with two optional strings and one or more host names. The
 * lookup lowercases the name and picks one of four predicates, each comparing operatorCode with a
 * fixed code. It filters the whole table with that predicate and returns the first hit. Any other
 * name gets the row for code "1".
 */
package app.betting3;

public class ApnRegistry {

  /**
   * One table row. The constructor is private, so rows come only from the configs initializer, and
   * hosts keeps every trailing argument in order (one to three in the table).
   */
  public static class ApnConfig {
    public String[] hosts;
    /**
     * apn and apnUser hold a word, an empty string or null depending on the row, so readers must
     * handle all three.
     */
    public String apn;
    public String apnUser;
    public String operatorCode;

    private ApnConfig(String operatorCode, String apn, String apnUser, String... hosts) {
      this.operatorCode = operatorCode;
      this.hosts = hosts;
      this.apn = apn;
      this.apnUser = apnUser;
    }
  }

  /**
   * Each operatorCode appears once here, so a predicate filter yields at most one row. Codes "1",
   * "2", "3" and "6" must stay in the table, because findByOperator calls get(0) on the filtered
   * list and an empty list would throw.
   */
  public static ApnConfig[] configs = new ApnConfig[]{
      new ApnConfig("1", "oiwap", "oioioi", "gprs.oi.com.br"),
      new ApnConfig("2", "tim", "tim", "tim.br", "telemetria.tim.br"),
      new ApnConfig("3", "claro", "claro", "claro.com.br", "generica.claro.com.br"),
      new ApnConfig("4", "sercomtel", "sercomtel", "sercomtel.com.br"),
      new ApnConfig("6", "vivo", "vivo", "zap.vivo.com.br"),
      new ApnConfig("7", "ctbc", "1212", "ctbc.br"),
      new ApnConfig("8", "gprsnac", "gprsnac", "gprsnac.com.br"),
      new ApnConfig("12", "link", "link", "link.oi.com.br"),
      new ApnConfig("13", null, null, "link.claro.br"),
      new ApnConfig("14", null, null, "linksol.vivo.com.br"),
      new ApnConfig("15", "", "", "ocprivjwd.prtop", "ocnetjwd.prtop"),
      new ApnConfig("16", "", "", "terapar.br", "vpn.terapar.br"),
      new ApnConfig("17", "", "", "lojaskitem.claro.com.br", "virtueyes.claro.com.br"),
      new ApnConfig("18", "link", "link", "linkm2m.tim.br", "ls.datora.br"),
      new ApnConfig("19", "vivo", "vivo", "smart.m2m.vivo.com.br"),
      new ApnConfig("20", null, null, "linksolutions.br"),
      new ApnConfig("21", null, null, "m2m.vodafone.br"),
      new ApnConfig("25", null, null, "connect.br"),
      new ApnConfig("26", "vivo", "vivo", "virtueyes.vivo.com.br", "virtueyes.com.br", "virtu.vivo.com.br"),
      new ApnConfig("27", "onlink", "onlink", "onlink.tim.br"),
      new ApnConfig("28", "", "", "internet"),
      new ApnConfig("29", "claro", "claro", "onlink.claro.com.br"),
      new ApnConfig("30", "onlink", "onlink", "onlink.vivo.com.br"),
      new ApnConfig("31", "tim", "tim", "virtueyes.tim.br"),
      new ApnConfig("32", "chilique", "chilique", "chili"),
      new ApnConfig("33", "yes", "yes", "yes.br"),
      new ApnConfig("34", "", "", "eseye.com", "eseye2"),
      new ApnConfig("35", "datelo", "datelo", "datelo.com.br"),
      new ApnConfig("36", "", "", "up.com.br"),
      new ApnConfig("37", "vivo", "vivo", "up.vivo.com.br"),
      new ApnConfig("38", "claro", "claro", "up.claro.com.br"),
      new ApnConfig("39", "", "", "oktor.br"),
      new ApnConfig("40", "oi", "oi", "up.oi.com.br"),
      new ApnConfig("41", "vodafone", "vodafone", "up.vodafone.br"),
      new ApnConfig("42", "tim", "tim", "up.tim.com.br"),
      new ApnConfig("43", "", "", "bl.transeeder.vodafone.br"),
      new ApnConfig("44", "tmdata", "tmdata", "tmdata.tim.br"),
      new ApnConfig("45", "", "", "tbs.m2m.vivo.com.br"),
      new ApnConfig("46", "algar", "algar", "cf.algar.br"),
      new ApnConfig("47", "nlt", "nlt", "datelo.nlt.br"),
      new ApnConfig("48", "oi", "oi", "m2m.oi.com.br"),
      new ApnConfig("49", "", "", "upchip.br"),
      new ApnConfig("50", "algar", "algar", "datelo.algar.br"),
      new ApnConfig("51", "vivo", "vivo", "transmeet.br"),
      new ApnConfig("52", "claro", "claro", "transmeet.br"),
  };

  /**
   * Matching ignores case, so an upper-case spelling of a recognized name reaches the same row as
   * its lower-case form. A null name throws from toLowerCase before any lookup. Each call wraps
   * configs in a new list and scans every row.
   */
  public static ApnConfig findByOperator(String opName) {
    switch (opName.toLowerCase()) {
      case "oi":
        return ListFunctions.filter(java.util.Arrays.asList(configs), ApnRegistry::matchesOi).get(0);
      case "tim":
        return ListFunctions.filter(java.util.Arrays.asList(configs), ApnRegistry::matchesTim).get(0);
      case "claro":
        return ListFunctions.filter(java.util.Arrays.asList(configs), ApnRegistry::matchesClaro).get(0);
      case "vivo":
        return ListFunctions.filter(java.util.Arrays.asList(configs), ApnRegistry::matchesVivo).get(0);
    }

    // fallback to Oi config
    return ListFunctions.filter(java.util.Arrays.asList(configs), ApnRegistry::matchesOi).get(0);
  }

  /**
   * The four predicates compare operatorCode as an exact string, so "01" would not match "1".
   */
  private static boolean matchesOi(ApnConfig c) {
    return c.operatorCode.equals("1");
  }

  private static boolean matchesTim(ApnConfig c) {
    return c.operatorCode.equals("2");
  }

  private static boolean matchesClaro(ApnConfig c) {
    return c.operatorCode.equals("3");
  }

  private static boolean matchesVivo(ApnConfig c) {
    return c.operatorCode.equals("6");
  }
}
