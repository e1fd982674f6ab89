/*
 * Adds spacing around the items of a RecyclerView grid. Each item gets half the spacing above and
 * below. Its left and right insets depend on whether its position starts a row.
 */
package cn.com.torrara.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {
	private final int itemSpace;//每个item之间的间隔
	private final int itemNum;//每行item的个数

	//传入两个参数，一个为每个item之间的距离，一个为每行的item的个数
	public ItemDecoration(int itemSpace, int itemNum) {
		this.itemSpace = itemSpace;
		this.itemNum = itemNum;
	}
	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.top = itemSpace / 2;//top的设置
		outRect.bottom = itemSpace / 2;//bottom的设置
		//若位RecyclerView的item的position可以整除每行的item个数，则为最左侧，否则在左边为间隔的一半，右边为间隔长度
		if(parent.getChildLayoutPosition(view) % itemNum == 0){
			// A position divisible by itemNum starts a row. With itemNum 3 and itemSpace 20,
			// positions 0 and 3 get left 20 and right 10, while position 1 gets left 10 and right
			// 20. An itemNum of zero makes the modulo throw ArithmeticException.
			outRect.left = itemSpace;//left的设置
			outRect.right = itemSpace / 2;//right的设置
		}else {
			outRect.left = itemSpace / 2;
			outRect.right = itemSpace;
		}
	}
}
