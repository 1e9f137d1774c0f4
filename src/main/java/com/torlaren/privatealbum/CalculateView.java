package com.torlaren.privatealbum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The calculator pad that covers every screen. It works as a calculator; "=" on a plain number equal
 * to the password hides the pad and tells the delegate to show the screen. With no password saved
 * yet, the first number confirmed with "=" becomes the password.
 */
public class CalculateView extends LinearLayout {
    private TextView display;
    private String passWord = "";
    /**
     * The number being typed.
     */
    private String entry = "";
    /**
     * The left operand and the operation waiting for the right one; null when none is waiting.
     */
    private double first;
    private Calculate operation;
    private String operator;
    /**
     * True while the entry is a result, so the next digit starts a new number.
     */
    private boolean isResult = false;
    private passwordDelegate mDelegate;

    public interface passwordDelegate {
        void showTrueActivity();
    }

    public CalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_calculate, this);
        display = findViewById(R.id.calculate_display);
        bindKeys(this);
    }

    // Every key is a Button whose word says what it does.
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(((Button) v).getText().toString());
                    }
                });
            } else if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            }
        }
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
        display.setHint(passWord.isEmpty() ? getContext().getString(R.string.first_password) : "0");
    }

    public void setDelegate(passwordDelegate delegate) {
        this.mDelegate = delegate;
    }

    private void press(String key) {
        switch (key) {
            case "C":
                clear();
                break;
            case "=":
                equal();
                break;
            case "+":
            case "-":
            case "x":
            case "/":
                operate(key);
                break;
            default:
                if (isResult) {
                    entry = "";
                    isResult = false;
                }
                if (!(key.equals(".") && entry.contains("."))) {
                    entry += key;
                }
        }
        show();
    }

    private void operate(String key) {
        if (!entry.isEmpty()) {
            double value = Double.parseDouble(entry);
            first = operation == null ? value : operation.calculate(first, value);
            entry = "";
            isResult = false;
        } else if (operation == null) {
            return;
        }
        operator = key;
        switch (key) {
            case "+":
                operation = new Add();
                break;
            case "-":
                operation = new Subtract();
                break;
            case "x":
                operation = new Multiply();
                break;
            default:
                operation = new Div();
        }
    }

    private void equal() {
        if (entry.isEmpty()) {
            return;
        }
        if (operation != null) {
            entry = format(operation.calculate(first, Double.parseDouble(entry)));
            operation = null;
            isResult = true;
            return;
        }
        if (passWord.isEmpty()) {
            getContext().getSharedPreferences("passWord", Context.MODE_PRIVATE).edit().putString("passWord", entry).apply();
            setPassWord(entry);
        }
        if (entry.equals(passWord)) {
            setVisibility(GONE);
            clear();
            if (mDelegate != null) {
                mDelegate.showTrueActivity();
            }
        }
    }

    private void clear() {
        entry = "";
        operation = null;
        isResult = false;
    }

    private void show() {
        display.setText(operation == null ? entry : format((float) first) + " " + operator + " " + entry);
    }

    // Whole results show without a fraction: 4 rather than 4.0.
    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
