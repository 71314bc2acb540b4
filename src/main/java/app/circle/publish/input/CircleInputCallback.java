/*
 * Lets CircleInputDialog drive its hosted input view: shown notice, delete keys, message text,
 * edit-text touches.
 */
package app.circle.publish.input;

public interface CircleInputCallback {
    void onInputShown() ;

    boolean handleDeleteKey(android.view.KeyEvent event) ;

    String getMsg();

    void setMsg(CharSequence msg);

    void setOnEditTextTouchListener(android.view.View.OnTouchListener listener) ;
}
