/*
 * Type of MessageAdapter's listener field, declaring no methods.
 */
package app.chat.ui;

public interface MessageActionListener {
}
