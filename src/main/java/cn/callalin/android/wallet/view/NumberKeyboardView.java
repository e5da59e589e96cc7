/*
 * Builds a number pad in code from a table of twelve labels laid out three to a row, and turns
 * taps into calls on an OnKeyClickListener. Each key carries its table index as its tag, which
 * onClick maps back either to the delete callback or to the digit parsed from the label.
 */
package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.wallet.R;

/**
 * A number pad of four rows: 1 to 9, then 0 and the delete key.
 */
public class NumberKeyboardView extends LinearLayout implements View.OnClickListener {
    /**
     * Index is row * 3 + column: index 9 is a blank cell, 10 is the 0 key and 11 the delete key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private static final int DELETE = 11;

    public interface OnKeyClickListener {
        void onNumberClick(int number);

        void onDeleteClick();
    }

    private OnKeyClickListener keyboardListener;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int column = 0; column < 3; column++) {
                int index = row * 3 + column;
                TextView key = new TextView(context);
                key.setGravity(Gravity.CENTER);
                key.setText(KEYS[index]);
                // The tag is the table index, not the digit, so the 0 key is tagged 10.
                key.setTag(index);
                // The blank cell gets no background and no click listener, so it never reaches
                // onClick and parseInt.
                if (KEYS[index].length() > 0) {
                    key.setBackgroundResource(R.drawable.wallet__key);
                    key.setOnClickListener(this);
                }
                line.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    public void setKeyboardListener(OnKeyClickListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (keyboardListener == null) {
            return;
        }
        int index = (Integer) v.getTag();
        if (index == DELETE) {
            keyboardListener.onDeleteClick();
        } else {
            keyboardListener.onNumberClick(Integer.parseInt(KEYS[index]));
        }
    }
}
