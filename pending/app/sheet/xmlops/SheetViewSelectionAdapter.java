/*
 * Gives index-based read and insert access to a sheet view's two selection arrays, the plain
 * selection list and the pivot selection list, with mode choosing which.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewImpl;

/**
 * 编辑器<code>sheetView</code> 子元素方法
 * 
 */
public final class SheetViewSelectionAdapter implements Function {
	public final int mode;
	public final CTSheetViewImpl target;

	public SheetViewSelectionAdapter(CTSheetViewImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Modes 0 and 1 act on selection and mode 2 reads pivot selection, while every value
		 // other than 0, 1 and 2 inserts a pivot selection.
		 switch (this.mode) {
		/**
		 * 获取选择区域数组元素
		 */
		case 0: return this.target.getSelectionArray((Integer) arg0);
		/**
		 * 插入选择区域数组元素
		 */
		case 1: return this.target.insertNewSelection((Integer) arg0);
		/**
		 * 获取透视表选择区域数组元素
		 */
		case 2: return this.target.getPivotSelectionArray((Integer) arg0);
		/**
		 * 插入透视表选择区域数组元素
		 */
		default: return this.target.insertNewPivotSelection((Integer) arg0);
		}
	}

	
}
