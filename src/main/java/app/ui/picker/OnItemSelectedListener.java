/*
 * Callback that receives the index of the item a picker selected.
 */
package app.ui.picker;

public interface OnItemSelectedListener {

	void onItemSelected(int position);
}
