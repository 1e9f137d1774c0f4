package com.bigkoo.alertview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the dialog library's AlertView (the library is not served): an Android dialog with a
 * button for each choice, destructive ones first (in red), then the others, then cancel. A click
 * closes the dialog and reports the button's position to the listener (see OnItemClickListener).
 * An ActionSheet sits at the bottom of the screen, an Alert in the middle.
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    private final AlertDialog dialog;
    private final LinearLayout content;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addButton(context, text, position++, onItemClickListener).setTextColor(Color.RED);
            }
        }
        if (others != null) {
            for (String text : others) {
                addButton(context, text, position++, onItemClickListener);
            }
        }
        if (cancel != null) {
            addButton(context, cancel, -1, onItemClickListener);
        }
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(content).create();
        if (style == Style.ActionSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private Button addButton(Context context, String text, final int position, final OnItemClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        content.addView(button);
        return button;
    }

    /** Puts a view of the caller's, such as a text field, above the buttons. */
    public void addExtView(View extView) {
        content.addView(extView, 0);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
