/*
 * Wires a title bar's back and right views to two listener slots once the layout is inflated,
 * creating text buttons for any view the layout lacks. Each click reads its listener at click
 * time, so a screen may set listeners before or after inflation, and a click with no listener does
 * nothing. A right button created here stays hidden until setOnRightClickListener is called after
 * inflation.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.collagemaster.R;

/**
 * A screen's title bar. Its child {@code top_bar_back} goes back and its child
 * {@code top_bar_right} runs the screen's action (e.g. "save"); the screen gives the listeners.
 * A layout that leaves them out gets a plain "back" button, and a "save" button shown once a
 * right listener is set.
 */
public class TopBarLayout extends RelativeLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    private OnBackClickListener backListener;
    private OnRightClickListener rightListener;
    private View rightView;

    public TopBarLayout(Context context) {
        super(context);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View back = findViewById(R.id.top_bar_back);
        // A created back button is pinned to the left edge and shown at once, unlike the right
        // one.
        if (back == null) {
            back = addButton(R.id.top_bar_back, R.string.top_bar_back_text, ALIGN_PARENT_LEFT);
        }
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
        rightView = findViewById(R.id.top_bar_right);
        if (rightView == null) {
            rightView = addButton(R.id.top_bar_right, R.string.top_bar_right_text, ALIGN_PARENT_RIGHT);
            // A created right button starts gone, so a screen without a right action shows none.
            rightView.setVisibility(GONE);
        }
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
            }
        });
    }

    private View addButton(int id, int textId, int rule) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(textId);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // 12 dp of side padding converted to pixels, e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        // The button takes the full bar height and a width that fits its text; the rule pins it to
        // the left or right edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(button, params);
        return button;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightListener = listener;
        // Before inflation rightView is still null, so a listener set that early does not unhide a
        // right button that onFinishInflate later creates and hides.
        if (rightView != null) {
            rightView.setVisibility(VISIBLE);
        }
    }
}
