/*
 * Builds a titled dialog of three radio buttons and checks the one at a given index. A subclass
 * supplies the title, the labels and where the choice is stored. The listener wrapper maps the
 * checked button back to its index 0 to 2 and calls store before passing the event on.
 */
package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldato.lazyswipe.ResourceIds;

/**
 * A dialog of three radio choices; the one picked is stored before the listener hears of it.
 */
abstract class ChoiceDialog extends Dialog {
    /**
     * A button's position in this array is the number stored for it.
     */
    private static final int[] CHOICE_IDS = {
            ResourceIds.id.swipe_choice_0, ResourceIds.id.swipe_choice_1, ResourceIds.id.swipe_choice_2};
    private final RadioGroup mGroup;

    ChoiceDialog(Context context, int title, int[] labels, int checked) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.layout.swipe_choice_dialog);
        ((TextView) findViewById(ResourceIds.id.swipe_dialog_title)).setText(title);
        // labels must have at least three entries, one for each button.
        for (int i = 0; i < CHOICE_IDS.length; i++) {
            ((RadioButton) findViewById(CHOICE_IDS[i])).setText(labels[i]);
        }
        mGroup = (RadioGroup) findViewById(ResourceIds.id.swipe_choice_group);
        // checked must be 0 to 2. Because the listener is attached afterwards, this initial check
        // stores nothing.
        mGroup.check(CHOICE_IDS[checked]);
    }

    public void setOnCheckedChangeListener(final RadioGroup.OnCheckedChangeListener listener) {
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId that matches no button, such as -1 when the group is cleared, stores
                // nothing, but the listener is still told.
                for (int i = 0; i < CHOICE_IDS.length; i++) {
                    if (CHOICE_IDS[i] == checkedId) {
                        store(i);
                    }
                }
                listener.onCheckedChanged(group, checkedId);
            }
        });
    }

    /** Stores the choice picked, 0 to 2. */
    protected abstract void store(int choice);
}
