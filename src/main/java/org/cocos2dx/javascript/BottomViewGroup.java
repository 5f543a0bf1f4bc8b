/*
 * A ViewGroup that measures each child with the parent's specs, then pins the first child to the
 * bottom-left corner and the second to the bottom-right, using this group's own margins. Layout
 * reads only measured sizes, so onMeasure must run first.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BottomViewGroup extends ViewGroup {
       public BottomViewGroup(Context context) {
             super(context);
      }

       public BottomViewGroup(Context context, AttributeSet attrs) {
             this(context, attrs, 0);
      }

       public BottomViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
             super(context, attrs, defStyleAttr);
     }

     @Override
       protected void onLayout(boolean changed, int l, int t, int r, int b) {
             final int childCount = getChildCount();
           // children past the second keep the previous position
           float childLeft = l;
           float childTop = t;
           float childWidth;
           float childHeight;
         View child;
              for (int i = 0; i < childCount; i++) {
                  child = getChildAt(i);
                  childWidth = child.getMeasuredWidth();
                  childHeight = child.getMeasuredHeight();
                  // These are the group's own layout params, not the child's, so the parent must
                  // give this group MarginLayoutParams or the cast throws ClassCastException.
                  MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                  switch (i) {
                         case 0:
                             //靠左下角，保持最底下
                             childLeft = params.leftMargin;
                             // For example, a height of 800, a child height of 100 and a bottom
                             // margin of 20 give a top of 680.
                             childTop = getHeight() - childHeight - params.bottomMargin;
                             break;
                         case 1:
                             //靠右下角，保持最底下
                             childLeft = getWidth() - childWidth - params.rightMargin;
                             childTop = getHeight() - childHeight - params.bottomMargin;
                             break;
                         default:
                             break;
                   }
                   child.layout((int) childLeft, (int) childTop , (int) (childLeft + childWidth), (int) (childTop + childHeight));
              }
       }

      @Override
         protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
             super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int childCount = getChildCount();
             for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                     // measureChild subtracts only this group's padding from the specs, so child
                     // margins are not taken off the available size.
                     measureChild(childView, widthMeasureSpec, heightMeasureSpec);
              }
        }

       @Override
         protected LayoutParams generateLayoutParams(LayoutParams p) {
             return super.generateLayoutParams(p);
      }
}
