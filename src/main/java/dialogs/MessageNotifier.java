package dialogs;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user why the session ended, once the screen has sent them back to the login.
 */
public final class MessageNotifier {

	public static void show(Context context, String message) {
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
