/*
 * Reads or inserts the row children of a sheetData node by position, with mode fixing the
 * operation.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetDataImpl;

/**
 * 编辑器<code>sheetData</code> 子元素方法
 * 
 */
public final class SheetDataRowArrayAdapter  implements Function {
	public final int mode;
	public final CTSheetDataImpl target;
	
	public SheetDataRowArrayAdapter(CTSheetDataImpl target,int mode)
	{
		this.mode=mode;
		this.target=target;
	}
	@Override
	public final Object apply(Object arg0) {
		 // ChildSizeSupplier mode 8 counts the same rows, so reads need indexes below that count.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getRowArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewRow((Integer) arg0);
		}
	}

	
}
