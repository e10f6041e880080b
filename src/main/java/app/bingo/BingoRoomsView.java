/*
 * Declares the screen operations the bingo rooms presenter calls: location header, clearing,
 * loader, the two room lists, errors and starting activities.
 */
package app.bingo;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.SalaBingo;

import java.util.List;

public interface BingoRoomsView {
    void setLocation(String description, String detail);
    void clear();
    void showLoader(boolean visible);
    void showRooms(List<SalaBingo> roomList);
    void showProgrammedRooms(List<SalaBingo> roomList);
    void showError(Exception error);
    void startActivity(Intent intent);
}
