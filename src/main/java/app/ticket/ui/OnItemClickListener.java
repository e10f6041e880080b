/*
 * Callback that receives the adapter position of a clicked row.
 */
package app.ticket.ui;

public interface OnItemClickListener {
	void onItemClick (int position);
}
