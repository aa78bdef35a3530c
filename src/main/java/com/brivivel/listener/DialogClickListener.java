/*
 * Callback contract with one method per dialog button: positive, negative and neutral.
 */
package com.brivivel.listener;

public interface DialogClickListener {

    void onPositiveClick();

    void onNegativeClick();

    void onNeutralClick();
}
