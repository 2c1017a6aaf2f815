/*
 * Lays out child views left to right and wraps to a new row when the next one would not fit, then
 * stretches each row's children to fill the width. onMeasure measures every visible child, groups
 * them into Line rows in the shared lines list, and sums row heights plus spacing for its own
 * height. onLayout reads the rows built by the latest onMeasure and places them top to bottom, so
 * measuring must come first. Each Line spreads its leftover width by re-measuring its children at
 * an exact, wider size before placing them.
 */
package com.rallevik.teacher.excitingmoment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Flowlayout extends ViewGroup {

	private int horizontolSpacing = 20;
	private int verticalSpacing = 20;
	private int count = 1;
	/**
	 * Running width of the row being filled, children plus the spacing after each.
	 */
	private int useWidth = 0;
	List<Line> lines = new ArrayList<Line>();
	private Line line;

	public Flowlayout(Context context) {
		super(context);
	}

	public Flowlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Flowlayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		System.out.println("onMeasure");
		// onMeasure can run many times; without this reset, rows from earlier passes would pile up
		// in lines.
		lines.clear();
		line = null;
		useWidth = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight();
		int childHeight = MeasureSpec.getSize(heightMeasureSpec)
				- this.getPaddingBottom() - this.getPaddingTop();

		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Turning EXACTLY into AT_MOST lets a child be narrower or shorter than the whole
				// content area. UNSPECIFIED stays as it is.
				if (widthMode == MeasureSpec.EXACTLY) {
					widthMode = MeasureSpec.AT_MOST;
				}
				if (heightMode == MeasureSpec.EXACTLY) {
					heightMode = MeasureSpec.AT_MOST;
				}
				int childWidthMeasure = MeasureSpec.makeMeasureSpec(childWidth,
						widthMode);
				int childHeightMeasure = MeasureSpec.makeMeasureSpec(
						childHeight, heightMode);
				child.measure(childWidthMeasure, childHeightMeasure);
				if (line == null) {
					line = new Line();
				}

				useWidth += child.getMeasuredWidth();

				// Example with 300 px of content and 20 px spacing, children 100, 100, 100: 100 <
				// 280 adds the first (running width 120), 220 < 280 adds the second (240), 340
				// fails and opens a new row, giving rows [100,100] and [100].
				if (useWidth < childWidth - horizontolSpacing) {
					line.addChild(child);
					useWidth += horizontolSpacing;
					// Closes the row at once when the spacing leaves no room for another child.
					if (useWidth >= childWidth - horizontolSpacing) {
						newLine();
					}
				} else {
					// Closes the current row only if it has children, so no empty row is stored
					// before the overflowing child.
					if (line.getChildren().size() > 0) {
						newLine();
					}
					// The running width restarts from this child alone, without trailing spacing.
					useWidth = child.getMeasuredWidth();
					if (useWidth < childWidth) {
						line.addChild(child);
					}
					// a line always holds at least one child, even if it is too wide
					if (line.getChildren().size() < 1) {
						line.addChild(child);
					}
				}
			}
		}
		// Stores the row still open, which newLine has not yet added. If the last child had just
		// closed a row, this is the fresh row with height 0.
		if (line != null && !lines.contains(line))
			lines.add(line);
		int childrenHeight = 0;
		for (int i = 0; i < lines.size(); i++) {
			childrenHeight += lines.get(i).getHeight();
		}
		// Adds one spacing between each pair of rows. For example, two rows of 50 px give 100 + 20
		// plus padding.
		childrenHeight += (lines.size() - 1) * verticalSpacing;
		childrenHeight += getPaddingTop() + getPaddingBottom();
		// Width is the full size from the width spec, since padding is subtracted and added back.
		// resolveSize picks the height from the spec mode: the spec size for EXACTLY, the smaller
		// value for AT_MOST, and the content height for UNSPECIFIED.
		setMeasuredDimension(getPaddingLeft() + childWidth + getPaddingRight(),
				resolveSize(childrenHeight, heightMeasureSpec));
	}

	private void newLine() {
		lines.add(line);
		line = new Line();
		useWidth = 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The l, t, r, b bounds are not used; rows are placed relative to this view's own padding.
		int top = 0;
		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			line.layout(getPaddingLeft(), top + getPaddingTop());
			top += line.getHeight();
			top += verticalSpacing;
		}
	}

	class Line {
		List<View> children = new ArrayList<View>();
		private int height = 0;
		private int width = 0;

		public void addChild(View v) {
			children.add(v);
			// The row height is taken from the first child only; later children do not change it.
			if (height == 0)
				height = v.getMeasuredHeight();
			width += v.getMeasuredWidth();
		}

		public int getHeight() {
			return height;
		}

		public List<View> getChildren() {
			return children;
		}

		public void layout(int l, int t) {

			// Sums child widths plus one gap per pair, counted with verticalSpacing. That equals
			// horizontolSpacing (both 20 here), so a stretched row ends flush with the right
			// padding.
			int width = (children.size() - 1) * verticalSpacing;
			for (View child : children) {
				width += child.getMeasuredWidth();
			}
			// spread the remaining line width evenly over the children
			int lineWidth = getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight() - width;
			// Example: a 300 px row with children 100 and 100 needs 220, leaving 80, so each child
			// grows by 40 to 140. They are placed at 0 and 160, ending at 300.
			int avWidth = lineWidth
					/ (children.size() == 0 ? 1 : children.size());
			for (int i = 0; i < children.size(); i++) {
				View child = children.get(i);
				// When nothing is left over, such as a single child wider than the row, the child
				// keeps its measured width.
				if (avWidth > 0) {
					int widthMeasure = MeasureSpec.makeMeasureSpec(
							child.getMeasuredWidth() + avWidth,
							MeasureSpec.EXACTLY);
					int heightMeasure = MeasureSpec.makeMeasureSpec(
							child.getMeasuredHeight(), MeasureSpec.EXACTLY);
					child.measure(widthMeasure, heightMeasure);
				}
				child.layout(l, t,
						l + child.getMeasuredWidth(),
						t + child.getMeasuredHeight());
				l += child.getMeasuredWidth();
				l += horizontolSpacing;
			}
		}
	}
}
