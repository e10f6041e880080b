/*
 * Stand-in for ExpandableGroup of thoughtbot's expandablerecyclerview (not served): a titled group
 * of items shown as one header row and its child rows.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupEvent implements Parcelable {

    private String title;
    private List items;

    public GroupEvent(String title, List items) {
        this.title = title;
        this.items = items;
    }

    protected GroupEvent(Parcel in) {
        title = in.readString();
        items = in.readArrayList(getClass().getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public List getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(items);
    }
}
