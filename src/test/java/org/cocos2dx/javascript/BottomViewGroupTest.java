/*
 * Checks that BottomViewGroup puts its first child at the bottom left and its second at the bottom
 * right, inside the group's own margins. One group of 400 by 300, with margins left 10, right 20
 * and bottom 5, is measured exactly and laid out, and each child's edges are compared with values
 * worked out from those margins.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomViewGroupTest {

    private static View child(int width, int height) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    @Test
    public void laysTheFirstChildBottomLeftAndTheSecondBottomRight() {
        BottomViewGroup group = new BottomViewGroup(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(400, 300);
        params.setMargins(10, 0, 20, 5);
        group.setLayoutParams(params);
        View left = child(100, 50);
        View right = child(80, 40);
        group.addView(left);
        group.addView(right);

        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 300);

        assertEquals(10, left.getLeft());
        // Top is the group height minus the child height minus the bottom margin: 300 − 50 − 5 =
        // 245.
        assertEquals(300 - 50 - 5, left.getTop());
        assertEquals(110, left.getRight());
        // The right child ends at 400 − 20 = 380, so its left edge is 380 − 80 = 300.
        assertEquals(400 - 80 - 20, right.getLeft());
        assertEquals(300 - 40 - 5, right.getTop());
        assertEquals(300 - 5, right.getBottom());
    }
}
