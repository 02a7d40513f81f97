/*
 * Reads or inserts the brk children of a page break node by index, with the operation chosen by
 * mode.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageBreakImpl;

/**
 * 编辑器<code>rowBreaks</code>,<code>colBreaks</code> 子元素方法
 * 
 */
public final class PageBreakArrayAdapter implements Function {
	public final int mode;
	public final CTPageBreakImpl target;

	public PageBreakArrayAdapter(CTPageBreakImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Mode 0 reads, and every other value inserts a new brk, shifting later ones back one
		 // place.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getBrkArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewBrk((Integer) arg0);
		}
	}

	
}
