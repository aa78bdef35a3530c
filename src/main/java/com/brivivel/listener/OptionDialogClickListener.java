/*
 * Callback contract for OK, cancel and item selection, the last receiving a position index.
 */
package com.brivivel.listener;

public interface OptionDialogClickListener {

    void onOkClick();

    void onCancelClick();

    void onItemClick(int position);

}
