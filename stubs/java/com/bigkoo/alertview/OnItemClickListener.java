package com.bigkoo.alertview;

/**
 * Stand-in for the dialog library's click callback (the library is not served). position counts
 * the destructive buttons first, then the others, from 0; the cancel button is -1.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
