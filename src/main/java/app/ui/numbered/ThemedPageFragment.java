/*
 * A dialog fragment that sets its own style and theme from the "num" argument, cycling through ten
 * combinations. The number is also kept as the page number.
 */
package app.ui.numbered;

import android.os.Bundle;
import android.util.Log;

/** Numbered Themed Page Fragment */
public class ThemedPageFragment extends android.support.v4.app.DialogFragment {

    int pageNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Script", "onCreate");
        super.onCreate(savedInstanceState);

        // Arguments containing "num" must be set before onCreate; without arguments, getInt is
        // called on null.
        int num = getArguments().getInt("num");

        // Pick a style based on the num.
        int style = STYLE_NORMAL, theme = 0;
        this.pageNumber = num;
        // For example, num 3 gives (2)%10 = 2, so STYLE_NO_FRAME. Num 1 or 11 gives 0 and keeps
        // the normal style with theme 0, and num 0 gives -1, which also falls through to those
        // defaults.
        switch ((num-1)%10) {
            case 1: style = STYLE_NO_TITLE;    break;
            case 2: style = STYLE_NO_FRAME;    break;
            case 3: style = STYLE_NO_INPUT;    break;
            case 4: theme = android.R.style.Theme_Holo;        break;
            case 5: theme = android.R.style.Theme_Holo_Light_Dialog;    break;
            case 6: style = STYLE_NO_TITLE; theme = android.R.style.Theme_Holo_Light;        break;
            case 7: style = STYLE_NO_FRAME; theme = android.R.style.Theme_Holo_Light_Dialog;    break;
            case 8: theme = android.R.style.Theme_Holo_Light;        break;
            case 9: style = STYLE_NO_TITLE; theme = android.R.style.Theme_Holo_Light_Dialog;    break;
        }
        setStyle(style, theme);
    }
}
