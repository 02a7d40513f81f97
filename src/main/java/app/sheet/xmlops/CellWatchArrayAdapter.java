/*
 * Reads or inserts the cellWatch children of a cellWatches node at a given index, with the choice
 * fixed by mode.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellWatchesImpl;

/**
 * 编辑器<code>cellWatches</code> 子元素<code>List[cellWatch]</code>
 * 
 */
public final class CellWatchArrayAdapter implements Function {
	public final int mode;
	public final CTCellWatchesImpl target;

	public CellWatchArrayAdapter(CTCellWatchesImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // The returned object is the live child node, so edits to it change the owning document
		 // directly.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getCellWatchArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewCellWatch((Integer) arg0);
		}
	}

	
}
