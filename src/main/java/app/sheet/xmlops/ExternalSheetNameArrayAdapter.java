/*
 * Reads or inserts the sheetName children of an external sheet names node by position, with mode
 * choosing which.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetNamesImpl;

/**
 * 编辑器<code>sheetNames</code> 子元素方法
 * 
 *
 */
public final class ExternalSheetNameArrayAdapter  implements Function {
	public final int mode;
	public final CTExternalSheetNamesImpl target;

	public ExternalSheetNameArrayAdapter(CTExternalSheetNamesImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Inserting at an index moves the element that was there, and every later one, one place
		 // further.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getSheetNameArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewSheetName((Integer) arg0);
		}
	}

}
