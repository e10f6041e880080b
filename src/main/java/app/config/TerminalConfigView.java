/*
 * Screen operations the presenter calls: field setters, loading and error display, finishing, and
 * access to a Context. The presenter also casts implementations to Context.
 */
package app.config;

import android.content.Context;
import android.widget.EditText;

public interface TerminalConfigView {
    void setDeviceId(String deviceId);

    EditText getNiiField();

    void setVersionLabel(String version);

    void setSaveEnabled(boolean enabled);

    void setLocalidadeId(long localidadeId);

    void setDeviceName(String serialNumber);

    void finish();

    Context getApplicationContext();

    void showError(String message, boolean exit);

    void setLoading(boolean enabled);

	void setConferencia(boolean conferencia );
}
