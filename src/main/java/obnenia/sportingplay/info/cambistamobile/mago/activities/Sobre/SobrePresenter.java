/*
 * Loads configuration values and device identifiers and writes them into a SessionStore view. That
 * view must also be an Android Context, because the device id lookups receive it cast to one.
 */
package obnenia.sportingplay.info.cambistamobile.mago.activities.Sobre;

import android.content.Context;

import app.bets.DeviceInfo;
import app.settings.ConfigProvider;
import app.settings.MitsConfigProvider;
import app.settings.Reloadable;
import app.settings.SessionStore;

public class SobrePresenter implements Reloadable
{
    private SessionStore view;
    private ConfigProvider settings;

    SobrePresenter(SessionStore sessionView)
    {
        this.view = sessionView;
        settings = new MitsConfigProvider();
    }

    @Override
    public void reload()
    {
        long pdvNumber = settings.getLocalityId();
        // A locality id of zero or less skips setNii, so the field keeps its layout default.
        if (pdvNumber > 0)
        {
            view.setNii(pdvNumber);
        }
        String patrimonioSerial = DeviceInfo.getPreferredDeviceId((Context) view);
        String niiNumber = DeviceInfo.getBestDeviceId((Context) view);
        view.setPatrimonioSerial(patrimonioSerial);
        view.setPdvNumber(niiNumber);
        view.setConferencia(settings.isConferenceEnabled());
        view.setLoginPadrao(settings.getInitialContextCode() == 0);
        final String version = view.getVersionLabel();
        // Worked example: the label "versão 2.3" becomes " 2.3", and the leading space is kept.
        view.setVersion(version.replace("versão", ""));
    }
}
