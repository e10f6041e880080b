/*
 * Request body for fetching printers. It carries the client and solution identifiers and an
 * optional app flavor string. The constructor fills the flavor from a global application flag, so
 * callers never have to set it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.baixaimpressoras;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;

public class BaixaImpressoraBody {
    private long Client_ID;
    private String Solution_ID;
    private String strAppFlavor;

    public BaixaImpressoraBody(long clientID, String solutionID)
    {
        this.Client_ID = clientID;
        this.Solution_ID = solutionID;
        this.setStrAppFlavor(null);
        // The flavor stays null unless the running application reports a restricted brand, in
        // which case it becomes the lowercase literal below.
        if (SportingApplication.getInstance().isRestrictedBrand())
        {
            this.setStrAppFlavor("smart_red".toLowerCase());
        }
    }

    public long getClient_ID() {
        return Client_ID;
    }

    public String getSolution_ID() {
        return Solution_ID;
    }

    public String getStrAppFlavor() {
        return strAppFlavor;
    }

    public void setClient_ID(long client_ID) {
        Client_ID = client_ID;
    }

    public void setSolution_ID(String solution_ID) {
        Solution_ID = solution_ID;
    }

    public void setStrAppFlavor(String strAppFlavor) {
        this.strAppFlavor = strAppFlavor;
    }
}
